/*
 * Snapshot of the record screen: the month's records and summary figures, the chosen year and
 * month, the height, and the loading and dialog flags.
 */
package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord
import java.util.Calendar

data class RecordUiState(
    val records: List<WeightRecord> = emptyList(),
    val deltas: Map<String, Double?> = emptyMap(),
    val avgWeight: Double? = null,
    val minWeight: Double? = null,
    val maxWeight: Double? = null,
    val weightChange: Double? = null,
    val recordCount: Int = 0,
    val selectedYear: Int = Calendar.getInstance().get(Calendar.YEAR),
    val selectedMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1,
    val isLoading: Boolean = false,
    val heightCm: Float = 170f,
    val showAddDialog: Boolean = false,
)
