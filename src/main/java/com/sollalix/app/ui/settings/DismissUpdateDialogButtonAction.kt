/*
 * Wraps the settings view model's update-dialog dismissal as a no-argument callback.
 */
package com.sollalix.app.ui.settings

internal class DismissUpdateDialogButtonAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dismissUpdateDialog()
}
