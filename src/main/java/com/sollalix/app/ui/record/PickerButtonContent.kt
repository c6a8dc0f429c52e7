/*
 * Draws a text button whose click handler, OpenDatePicker, is built from the shared picker flag,
 * and whose content is PickerButtonLabel.
 */
package com.sollalix.app.ui.record

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class PickerButtonContent(
    private val showPicker: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keying remember on showPicker keeps one handler across recompositions.
        TextButton(onClick = remember(showPicker) { OpenDatePicker(showPicker) }, content = PickerButtonLabel)
    }
}
