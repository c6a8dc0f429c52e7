/*
 * Forwards each raw height string unchanged to the view model as a one-argument callback.
 */
package com.sollalix.app.ui.settings

internal class HeightChangedHandler(
    private val viewModel: SettingsViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onHeightChanged(value)
    }
}
