/*
 * Fills a lazy list with a summary header item, then either an empty-month hint or one card per
 * record, keyed by date.
 */
package com.sollalix.app.ui.record

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

class RecordListBuilder(private val scope: ColumnScope, private val uiState: State<RecordUiState>, private val viewModel: RecordViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = RecordListItemContent(scope, uiState))
        if (uiState.value.records.isEmpty()) {
            lazyListScope.item { EmptyMonthHint(uiState.value) }
        } else {
            // The records list is read once, so the count, keys and cards all index into the same
            // list.
            val items = uiState.value.records
            lazyListScope.items(
                items.size,
                ItemsKeyLambda(RecordDateKey, items),
                ItemsContentTypeLambda(NullContentType, items),
                ItemCardContent(items, uiState, viewModel)
            )
        }
    }
}
