/*
 * Closes the date picker by clearing the shared flag, leaving the selected date unchanged.
 */
package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class DatePickerDismissHandler(
    private val showPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPicker.value = false
    }
}
