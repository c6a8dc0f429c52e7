/*
 * Opens the add-record dialog through the view model when invoked.
 */
package com.sollalix.app.ui.record

class ShowAddDialogAction(private val viewModel: RecordViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showAddDialog()
    }
}
