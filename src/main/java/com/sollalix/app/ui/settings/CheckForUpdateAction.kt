/*
 * Forwards a no-argument call to the view model's update check.
 */
package com.sollalix.app.ui.settings

internal class CheckForUpdateAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.checkForUpdate()
}
