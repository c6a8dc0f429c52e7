package com.sollalix.app.ui.record

import kotlin.jvm.internal.Lambda

/**
 * Click handler that asks the view model to show the add dialog.
 */
class ShowAddDialogAction(private val viewModel: RecordViewModel) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        viewModel.showAddDialog()
    }
}
