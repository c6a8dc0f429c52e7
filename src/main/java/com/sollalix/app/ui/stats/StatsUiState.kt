/*
 * Holds one snapshot of the weight statistics screen, where a null number means no value is
 * available and the defaults describe an empty, non-loading state.
 */
package com.sollalix.app.ui.stats

import com.sollalix.app.data.local.WeightRecord
import com.sollalix.app.domain.model.BmiCategory

/**
 * As a data class it gets value equality and copy(), and a state built without arguments takes the
 * defaults of 65.0f target weight and 170.0f height, with hasHeight already true.
 */
data class StatsUiState(
    val weightRecords: List<WeightRecord> = emptyList(),
    val currentBmi: Double? = null,
    val bmiCategory: BmiCategory? = null,
    val avg7Days: Double? = null,
    val avg30Days: Double? = null,
    val initialWeight: Double? = null,
    val currentWeight: Double? = null,
    val weightChange: Double? = null,
    val weightChangeLabel: String = "",
    val targetWeight: Float = 65.0f,
    val heightCm: Float = 170.0f,
    val hasHeight: Boolean = true,
    val hasData: Boolean = false,
    val isLoading: Boolean = false,
    val maxWeight: Double? = null,
    val minWeight: Double? = null,
    val totalDays: Int = 0,
    val targetProgress: Float = 0f,
    val avgThisMonth: Double? = null,
    val avgLastMonth: Double? = null
)
