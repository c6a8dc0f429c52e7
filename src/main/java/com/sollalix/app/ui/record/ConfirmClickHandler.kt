/*
 * Checks the typed weight when the user confirms. If it parses and is in range, the callback gets
 * the date, the rounded weight and the note; otherwise only the error flag is set.
 */
package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class ConfirmClickHandler(
    private val onConfirm: (String, Double, String?) -> Unit,
    private val weightText: MutableState<String>,
    private val weightError: MutableState<Boolean>,
    private val selectedDate: MutableState<String>,
    private val noteText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val w: Double? = weightText.value.toDoubleOrNull()
        // Only weights in (0, 500] are accepted; the value is rounded to one decimal place
        if (w == null || w <= 0.0 || w > 500.0) {
            weightError.value = true
            return
        }
        // For example, 72.46 becomes 72.5, and a blank note is sent as null rather than an empty
        // string.
        onConfirm(selectedDate.value, Math.round(w * 10) / 10.0, noteText.value.ifBlank { null })
    }
}
