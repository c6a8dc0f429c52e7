package com.sollalix.app.ui.settings

/**
 * Defers checkForUpdate until the returned lambda is invoked, once per invocation.
 */
private fun CheckForUpdateAction(viewModel: SettingsViewModel): () -> Unit {
    return { viewModel.checkForUpdate() }
}
