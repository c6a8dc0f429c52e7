/*
 * Holds the weights plus the scale bounds that the chart draws from.
 */
package com.sollalix.app.ui.stats

internal data class ChartData(
    val weights: List<Double>,
    val minWeight: Double,
    val maxWeight: Double,
    val weightRange: Double,
    val targetWeight: Double
)
