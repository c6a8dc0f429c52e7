/*
 * Exposes dismissing the update dialog as a no-argument callback bound to one view model.
 */
package com.sollalix.app.ui.settings

internal class DismissUpdateDialogAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissUpdateDialog()
    }
}
