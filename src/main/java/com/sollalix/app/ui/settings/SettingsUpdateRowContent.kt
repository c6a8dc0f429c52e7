/*
 * Draws the settings row for checking updates. It shows a leading update icon, a title with a
 * status line beneath it, and a trailing progress spinner or chevron. Both the status text and the
 * trailing element follow the isCheckingUpdate flag of the passed state. Reading the value during
 * composition makes the row redraw when that flag changes. The row has no click handling of its
 * own.
 */
package com.sollalix.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sollalix.app.ui.theme.Primary as primary
import com.sollalix.app.ui.theme.TextHint as textHint
import com.sollalix.app.ui.theme.TextPrimary as textPrimary
import com.sollalix.app.ui.theme.TextSecondary as textSecondary

@Composable
internal fun SettingsUpdateRowContent(uiState: State<SettingsUiState>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip this decorative icon and
        // rely on the title text instead.
        Icon(
            imageVector = Icons.Default.SystemUpdate,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = primary,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left over after the fixed-size icon, the
        // spacer and the trailing element, which keeps the trailing element at the row's right
        // edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "检查更新",
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
            // Shows the checking message while a check runs; otherwise it shows a fixed version
            // label that is not read from the state.
            Text(
                text = if (uiState.value.isCheckingUpdate) {
                    "正在检查..."
                } else {
                    "当前版本 v2.0"
                },
                color = textSecondary,
                fontSize = 12.sp,
            )
        }
        // Spinner while a check is running, otherwise a chevron
        if (uiState.value.isCheckingUpdate) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = primary,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                tint = textHint,
            )
        }
    }
}
