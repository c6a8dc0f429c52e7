/*
 * Shows one line of bold 20sp text in a colour the caller picks, with 18dp of side padding and
 * 10dp above and below, for use in a card.
 */
package com.sollalix.app.ui.stats

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun BmiCardText(text: String, color: Color) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
        color = color,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}
