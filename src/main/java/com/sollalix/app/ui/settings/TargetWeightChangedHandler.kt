/*
 * Forwards raw target-weight text unchanged to the view model as a string callback.
 */
package com.sollalix.app.ui.settings

internal class TargetWeightChangedHandler(
    private val viewModel: SettingsViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onTargetWeightChanged(value)
    }
}
