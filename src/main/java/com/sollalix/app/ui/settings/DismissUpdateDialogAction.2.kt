package com.sollalix.app.ui.settings

/**
 * Each invocation calls dismissUpdateDialog on the held view model.
 */
internal class DismissUpdateDialogAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dismissUpdateDialog()
}
