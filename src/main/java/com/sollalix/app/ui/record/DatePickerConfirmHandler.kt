package com.sollalix.app.ui.record

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Writes the picked date into selectedDate as text formatted by df, then closes the picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class DatePickerConfirmHandler : () -> Unit {
    private val pickerState: DatePickerState
    private val df: SimpleDateFormat
    private val selectedDate: MutableState<String>
    private val showPicker: MutableState<Boolean>
    constructor(pickerState: DatePickerState, df: SimpleDateFormat, selectedDate: MutableState<String>, showPicker: MutableState<Boolean>) : super() {
        this.pickerState = pickerState
        this.df = df
        this.selectedDate = selectedDate
        this.showPicker = showPicker
    }

    override fun invoke() {
        // With no date selected, selectedDate keeps its previous value, but the picker still
        // closes.
        pickerState.selectedDateMillis?.let { millis: Long ->
            selectedDate.value = df.format(Date(millis))
        }
        showPicker.value = false
    }
}
