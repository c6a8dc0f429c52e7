/*
 * Shows the month summary as a list header that fades in over 400 ms when the month has records
 * and fades out when it has none.
 */
package com.sollalix.app.ui.record

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class RecordListItemContent(private val scope: ColumnScope, private val uiState: State<RecordUiState>) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Uses the outer column scope, not the lazy item scope, to reach this AnimatedVisibility
        // overload.
        scope.AnimatedVisibility(
            uiState.value.records.isNotEmpty(),
            enter = fadeIn(animationSpec = tween(400)),
            exit = fadeOut(),
            content = MonthSummaryContent(uiState)
        )
    }
}
