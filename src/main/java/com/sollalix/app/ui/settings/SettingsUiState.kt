/*
 * Holds the settings screen's editable text fields, loading and save flags, and the state of the
 * update check and its dialog.
 */
package com.sollalix.app.ui.settings

import com.sollalix.app.data.remote.UpdateInfo

data class SettingsUiState(
    val heightCm: String = "",
    val targetWeight: String = "",
    val saveSuccess: Boolean = false,
    val isLoading: Boolean = true,
    val isCheckingUpdate: Boolean = false,
    val updateInfo: UpdateInfo? = null,
    val updateError: String? = null,
    val showUpdateDialog: Boolean = false
)
