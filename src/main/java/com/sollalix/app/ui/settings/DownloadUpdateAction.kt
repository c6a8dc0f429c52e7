/*
 * Binds a Context to the view model's update download and exposes it as a plain no-argument
 * callback.
 */
package com.sollalix.app.ui.settings

import android.content.Context

internal class DownloadUpdateAction(
    private val viewModel: SettingsViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() = viewModel.downloadUpdate(context)
}
