package com.sollalix.app.ui.record

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

/**
 * Summary slot content; it reads state at composition time, so the card always shows the current
 * month figures.
 */
class MonthSummaryContent(private val uiState: State<RecordUiState>) : Lambda<Unit>(1), @Composable (AnimatedVisibilityScope) -> Unit {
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
