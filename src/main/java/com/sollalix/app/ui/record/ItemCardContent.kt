/*
 * Draws one weight record card for a lazy list index, taking BMI and its category from the view
 * model and the change value from the UI state's deltas, looked up by record date.
 */
package com.sollalix.app.ui.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.sollalix.app.data.local.WeightRecord

class ItemCardContent(private val items: List<WeightRecord>, private val uiState: State<RecordUiState>, private val viewModel: RecordViewModel) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val record = items[index]
        // BMI is recomputed only when the weight or the height changes, and the category only when
        // the BMI changes.
        val bmi = remember(record.weight, uiState.value.heightCm) { viewModel.getBmi(record.weight) }
        val cat = remember(bmi) { viewModel.getBmiCategory(bmi) }
        val delta = uiState.value.deltas[record.date]
        RecordCard(record, bmi, cat, delta, DeleteRecordAction(viewModel, record))
    }
}
