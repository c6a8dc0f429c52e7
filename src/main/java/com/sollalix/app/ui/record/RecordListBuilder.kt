package com.sollalix.app.ui.record

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.sollalix.app.data.local.WeightRecord

class RecordListBuilder(private val scope: ColumnScope, private val uiState: State<RecordUiState>, private val viewModel: RecordViewModel) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The summary header is always the first item, even when there are no records.
        lazyListScope.item(null, null, RecordListItemContent(scope, uiState))
        if (uiState.value.records.isEmpty()) {
            // An empty list shows one placeholder item instead of record cards.
            lazyListScope.item(null, null) { EmptyMonthHint(uiState.value) }
        } else {
            val data = uiState.value.records
            val key: ((WeightRecord) -> Any)? = RecordDateKey
            val items = data
            val state = uiState
            val model = viewModel
            val contentType: (WeightRecord) -> Any? = NullContentType
            // Rows keyed by date keep their state when records are added or deleted around them.
            lazyListScope.items(
                items.size,
                if (key != null) ItemsKeyLambda(key, items) else null,
                ItemsContentTypeLambda(contentType, items),
                ItemCardContent(items, state, model)
            )
        }
    }
}
