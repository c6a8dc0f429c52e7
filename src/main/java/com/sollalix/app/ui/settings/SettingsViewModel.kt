/*
 * Backs the settings screen by mirroring stored height and target weight into editable text,
 * validating and saving them, and running an update check that can queue an APK download. Every
 * change goes through one state flow. The UI reads uiState and calls the event methods. A download
 * is possible only while a found update is held in the state.
 */
package com.sollalix.app.ui.settings

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.data.remote.UpdateChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {

    private val preferencesManager = WeightTrackerApp.instance.preferencesManager

    /**
     * All mutations go through update on this flow, and uiState is the read-only view the UI
     * observes.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    // Whole numbers are shown without a trailing ".0"
    private fun formatTrim(value: Float): String =
        if (value == value.toInt().toFloat()) value.toInt().toString() else value.toString()

    // Keeps a version name within a single file name in the download folder
    private fun fileNamePart(value: String): String =
        value.replace('/', '_').replace('\\', '_')

    init {
        loadPreferences()
    }

    private fun loadPreferences() {
        viewModelScope.launch {
            // This collection never completes on its own, so each later emission rewrites both
            // fields, and isLoading turns false on the first one; uninitialized preferences give
            // empty fields rather than zeros.
            preferencesManager.preferencesFlow.collect { prefs ->
                _uiState.update {
                    it.copy(
                        heightCm = if (prefs.initialized) formatTrim(prefs.heightCm) else "",
                        targetWeight = if (prefs.initialized) formatTrim(prefs.targetWeightKg) else "",
                        isLoading = false
                    )
                }
            }
        }
    }

    fun onHeightChanged(v: String) { _uiState.update { it.copy(heightCm = v) } }
    fun onTargetWeightChanged(v: String) { _uiState.update { it.copy(targetWeight = v) } }

    fun saveAll() {
        val state = _uiState.value
        // Empty or unparseable text ends the save silently, without setting any error state.
        val h = state.heightCm.toFloatOrNull() ?: return
        val t = state.targetWeight.toFloatOrNull() ?: return
        // Accepted ranges are height in (0, 300] and target in (0, 500]; for example "170.5" and
        // "65" are saved, while "0" or "301" do nothing.
        if (h <= 0 || h > 300 || t <= 0 || t > 500) return

        viewModelScope.launch {
            preferencesManager.savePreferences(heightCm = h, targetWeightKg = t)
            // This is set only after savePreferences returns, so the flag means the write
            // finished; dismissSaveSuccess resets it.
            _uiState.update { it.copy(saveSuccess = true) }
        }
    }

    fun dismissSaveSuccess() { _uiState.update { it.copy(saveSuccess = false) } }

    fun checkForUpdate() {
        // Clearing the previous error first keeps a stale message from showing next to the new
        // result.
        _uiState.update { it.copy(isCheckingUpdate = true, updateError = null) }
        viewModelScope.launch {
            val info = UpdateChecker.checkForUpdate()
            // Every branch opens the dialog: a null result sets the connection error, and the last
            // branch, with neither info nor error, reports no newer version.
            if (info == null) {
                _uiState.update { it.copy(isCheckingUpdate = false, updateError = "无法连接更新服务器", showUpdateDialog = true) }
            } else if (UpdateChecker.hasUpdate(2, info)) {
                _uiState.update { it.copy(isCheckingUpdate = false, updateInfo = info, showUpdateDialog = true) }
            } else {
                _uiState.update { it.copy(isCheckingUpdate = false, showUpdateDialog = true) }
            }
        }
    }

    fun dismissUpdateDialog() {
        // Clearing updateInfo also makes downloadUpdate do nothing until the next check finds an
        // update.
        _uiState.update { it.copy(showUpdateDialog = false, updateInfo = null, updateError = null) }
    }

    fun downloadUpdate(context: Context) {
        val info = _uiState.value.updateInfo ?: return

        try {
            // For example, versionName "1.2/3" is saved as weight-diary-1.2_3.apk in the public
            // Downloads folder.
            val request = DownloadManager.Request(Uri.parse(info.downloadUrl))
                .setTitle("体重日记更新")
                .setDescription("正在下载 v${info.versionName}")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "weight-diary-${fileNamePart(info.versionName)}.apk"
                )
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            dm.enqueue(request)

            _uiState.update {
                it.copy(
                    showUpdateDialog = false,
                    updateInfo = null,
                    updateError = null
                )
            }
        } catch (e: Exception) {
            // updateInfo is kept, so the reopened dialog can show the failure message and still
            // offer the download again.
            _uiState.update {
                it.copy(
                    updateError = "下载失败: ${e.message}",
                    showUpdateDialog = true
                )
            }
        }
    }
}
