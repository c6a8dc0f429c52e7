/*
 * Exposes the view model's save-all step as a no-argument callback object.
 */
package com.sollalix.app.ui.settings

internal class SaveAllAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.saveAll()
    }
}
