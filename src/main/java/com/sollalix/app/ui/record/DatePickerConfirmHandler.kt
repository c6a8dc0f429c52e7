/*
 * Confirm action for a date picker dialog: writes the picked day into the shared date text using
 * the given formatter, then closes the dialog.
 */
package com.sollalix.app.ui.record

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date

@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirmHandler(
    private val pickerState: DatePickerState,
    private val df: SimpleDateFormat,
    private val selectedDate: MutableState<String>,
    private val showPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // If no day is picked, the earlier date text is kept, but the dialog still closes.
        pickerState.selectedDateMillis?.let { millis ->
            selectedDate.value = df.format(Date(millis))
        }
        showPicker.value = false
    }
}
