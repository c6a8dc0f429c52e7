/*
 * Renders the settings screen from the `uiState` flow of `SettingsViewModel`, which it collects in
 * a lifecycle-aware way. It reads that state in three places: an update dialog above the layout, a
 * scrolling column of panels, and two child composables that get the same State holder. Taps go
 * back to the view model through `dismiss*` calls and the `CheckForUpdateAction` /
 * `DownloadUpdateAction` handlers. When `saveSuccess` becomes true, a toast shows and an effect
 * clears the flag after 1500 ms. `SettingsRow` draws each read-only label/value line.
 */
package com.sollalix.app.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MonitorWeight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sollalix.app.ui.theme.BgPage
import com.sollalix.app.ui.theme.BmiOverweight
import com.sollalix.app.ui.theme.Divider
import com.sollalix.app.ui.theme.Primary
import com.sollalix.app.ui.theme.Success
import com.sollalix.app.ui.theme.TextHint
import kotlinx.coroutines.delay

@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel = viewModel()
) {
    // The State object is kept as well as the delegated value, so `SettingsFieldsContent` and
    // `SettingsUpdateRowContent` can read the same live state instead of a snapshot taken here.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val context = LocalContext.current
    // Auto-dismiss save success toast
    if (uiState.saveSuccess) {
        // The `Unit` key starts the effect once each time `saveSuccess` turns true and the `if`
        // enters composition. If the flag goes false sooner, the effect leaves composition and is
        // cancelled before `dismissSaveSuccess` runs.
        LaunchedEffect(Unit) {
            delay(1500); viewModel.dismissSaveSuccess()
        }
    }
    // Update dialog
    if (uiState.showUpdateDialog) {
        val info = uiState.updateInfo
        val err = uiState.updateError
        // An error takes precedence: if `updateError` and `updateInfo` are both set, only the
        // retry dialog is shown.
        if (err != null) {
            AlertDialog(onDismissRequest = { viewModel.dismissUpdateDialog() },
                confirmButton = { TextButton(onClick = CheckForUpdateAction(viewModel)) { Text("重试", color = Primary) } },
                dismissButton = { TextButton(onClick = { viewModel.dismissUpdateDialog() }) { Text("关闭") } },
                icon = { Icon(Icons.Default.Close, contentDescription = null, tint = BmiOverweight) },
                title = { Text("检查更新失败", fontWeight = FontWeight.Bold) },
                text = { Text(err) })
        } else if (info != null && info.versionCode > 2) {
            // Reached only with no error and a `versionCode` above 2. For example, code 3 shows
            // this dialog, while code 2 or a null `info` falls through to the up-to-date dialog
            // below.
            AlertDialog(onDismissRequest = { viewModel.dismissUpdateDialog() },
                confirmButton = {
                    Button(onClick = DownloadUpdateAction(viewModel, context)) {
                        Text("立即更新")
                    }
                },
                dismissButton = { TextButton(onClick = { viewModel.dismissUpdateDialog() }) { Text("稍后再说") } },
                icon = { Icon(Icons.Default.Star, contentDescription = null, tint = Success) },
                title = { Text("发现新版本 v${info.versionName}") },
                text = { Column {
                    // The current version is fixed text here, not read from state.
                    Text("当前: v2.0"); Text("最新: v${info.versionName}")
                    // Empty or whitespace-only notes are skipped, and so is the spacer, so no
                    // blank gap is left.
                    if (info.releaseNotes.isNotBlank()) { Spacer(Modifier.height(8.dp)); Text(info.releaseNotes) }
                } })
        } else {
            // Also covers the case where no error and no update info are present at all.
            AlertDialog(onDismissRequest = { viewModel.dismissUpdateDialog() },
                confirmButton = { TextButton(onClick = { viewModel.dismissUpdateDialog() }) { Text("好的", color = Primary) } },
                icon = { Icon(Icons.Default.Check, contentDescription = null, tint = Success) },
                title = { Text("已是最新版本", fontWeight = FontWeight.Bold) },
                text = { Text("当前 v2.0 已是最新版本") })
        }
    }
    // The empty `topBar` lambda draws nothing, but the content still applies the Scaffold's
    // padding.
    Scaffold(topBar = { /* no top bar */ }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).background(BgPage)) {
            // Profile header
            Surface(modifier = Modifier.fillMaxWidth(), color = Color.White) {
                // It receives the holder rather than `uiState`, so it reads the state itself each
                // time it recomposes.
                SettingsFieldsContent(viewModel, uiStateHolder)
            }
            Spacer(Modifier.height(12.dp))
            // Settings group
            Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), shape = RoundedCornerShape(12.dp), color = Color.White) {
                Column {
                    // Values are interpolated as stored, so the text shows whatever the state
                    // holds, with the unit appended.
                    SettingsRow("目标体重", "${uiState.targetWeight} kg")
                    Divider(color = Divider)
                    // The height is edited in the profile header above; this row shows what it holds.
                    SettingsRow("身高", "${uiState.heightCm} cm")
                    Divider(color = Divider)
                    // This row and the theme row show fixed text and do not read any state.
                    SettingsRow("偏好单位", "kg")
                    Divider(color = Divider)
                    SettingsRow("主题", "跟随系统")
                }
            }
            // Save success toast
            AnimatedVisibility(visible = uiState.saveSuccess, enter = fadeIn(tween(300)), exit = fadeOut()) {
                // The toast sits in the column's flow between the settings group and the update
                // row. It pushes later content down while visible, then fades out once the effect
                // above clears `saveSuccess`.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Icon(Icons.Default.Check, contentDescription = null, tint = Success, modifier = Modifier.size(16.dp))
                    Text("身高已保存", color = Success, fontSize = 13.sp, modifier = Modifier.padding(start = 4.dp))
                }
            }
            // Check update row
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable(enabled = !uiState.isCheckingUpdate, onClick = CheckForUpdateAction(viewModel)),
                shape = RoundedCornerShape(12.dp), color = Color.White) {
                // While a check runs, the surface's clickable is disabled, so repeated taps cannot
                // start another check. The spinner replaces the chevron until the check finishes.
                SettingsUpdateRowContent(uiStateHolder)
            }
            // This spacer separates the update row from the about block at the bottom.
            Spacer(Modifier.height(24.dp))
            // About
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.MonitorWeight, contentDescription = null, modifier = Modifier.size(24.dp), tint = TextHint.copy(alpha = 0.4f))
                    Spacer(Modifier.height(4.dp))
                    // The version here is fixed text, matching the version text written in the
                    // update dialogs.
                    Text("体重日记 v2.0", color = TextHint, fontSize = 12.sp)
                    Text("纯净本地 · 无需网络", color = TextHint, fontSize = 12.sp)
                }
            }
            // This spacer adds bottom space so the last lines can scroll clear of the screen edge.
            Spacer(Modifier.height(30.dp))
        }
    }
}

/**
 * Lays out one read-only row: the label takes all remaining width through `weight(1f)`, which
 * pushes the value to the right edge at its natural width. There is no click handler, so these
 * rows cannot be tapped.
 */
@Composable
private fun SettingsRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text(value, color = TextHint, fontSize = 14.sp)
    }
}
