/*
 * Selects the captured year and month in the view model when invoked.
 */
package com.sollalix.app.ui.record

class YearMonthSelectAction(private val viewModel: RecordViewModel, private val year: Int, private val month: Int) : () -> Unit {
    override fun invoke() {
        viewModel.onYearMonthSelected(year, month)
    }
}
