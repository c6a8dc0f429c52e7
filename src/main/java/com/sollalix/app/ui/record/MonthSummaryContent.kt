/*
 * Renders the month summary card from the current UI state's count, average, minimum, maximum and
 * weight change, reading the state during composition so that updates recompose it.
 */
package com.sollalix.app.ui.record

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class MonthSummaryContent(private val uiState: State<RecordUiState>) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        MonthSummaryCard(
            uiState.value.recordCount,
            uiState.value.avgWeight,
            uiState.value.minWeight,
            uiState.value.maxWeight,
            uiState.value.weightChange
        )
    }
}
