/*
 * Moves the selection one month back from the captured month and year; for example, month 7
 * becomes month 6 of the same year, and only month 1 changes the year.
 */
package com.sollalix.app.ui.record

class PreviousMonthSelectAction(private val currentMonth: Int, private val currentYear: Int, private val viewModel: RecordViewModel) : () -> Unit {
    override fun invoke() {
        // January steps back to December of the previous year
        val previousYear = if (currentMonth == 1) currentYear - 1 else currentYear
        val previousMonth = if (currentMonth == 1) 12 else currentMonth - 1
        viewModel.onYearMonthSelected(previousYear, previousMonth)
    }
}
