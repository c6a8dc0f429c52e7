package com.sollalix.app.ui.record

/**
 * Takes month before year, the reverse of YearMonthSelectAction's argument order.
 */
class PreviousMonthSelectAction(private val cm: Int, private val cy: Int, private val viewModel: RecordViewModel) : () -> Unit {
    override fun invoke() {
        // January steps back to December of the previous year
        val py = if (cm == 1) cy - 1 else cy
        val pm = if (cm == 1) 12 else cm - 1
        viewModel.onYearMonthSelected(py, pm)
    }
}
