/*
 * Dialog for entering one weight record: a date, a weight text and a note held in remembered
 * state, plus a Material date picker shown on demand. Input changes and button clicks go to small
 * handler objects that are given the state holders they read and write, so this composable only
 * lays out fields. The save handler receives onConfirm, typed (String, Double, String?), together
 * with the weight, error, date and note states. The picker's confirm handler receives its picker
 * state, the UTC formatter, selectedDate and showPicker.
 */
package com.sollalix.app.ui.record

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Label of the date picker button (PickerButtonContent). */
internal val PickerButtonLabel: @Composable RowScope.() -> Unit = { Text("选择日期") }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddWeightDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, Double, String?) -> Unit
) {
    // Defaults to today in the device's time zone. Locale.US keeps the digits ASCII, matching
    // stored yyyy-MM-dd dates.
    val selectedDate = remember { mutableStateOf(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) }
    val weightText = remember { mutableStateOf("") }
    // Only the handlers set this flag. When it is true the weight field turns red and shows the
    // range hint.
    val weightError = remember { mutableStateOf(false) }
    val noteText = remember { mutableStateOf("") }
    val showPicker = remember { mutableStateOf(false) }

    if (showPicker.value) {
        // Created inside the if, so the picker's state is dropped when it closes and each opening
        // starts afresh.
        val pickerState = rememberDatePickerState()
        // The picker's millis are midnight UTC, so the picked day is formatted in UTC.
        val df = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") } }
        DatePickerDialog(
            onDismissRequest = DatePickerDismissHandler(showPicker),
            confirmButton = {
                TextButton(onClick = DatePickerConfirmHandler(pickerState, df, selectedDate, showPicker)) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = DatePickerDismissHandler(showPicker)) { Text("取消") } }
        ) {
            DatePicker(state = pickerState)
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("记录体重") },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("日期 ${selectedDate.value}", modifier = Modifier.weight(1f))
                    // PickerButtonContent(showPicker) returns a composable that is invoked in
                    // place, after the date text has taken the remaining row width through
                    // weight(1f).
                    PickerButtonContent(showPicker).invoke()
                }
                // KeyboardType.Decimal only picks the keyboard and any text can still arrive, so
                // weightText holds raw text, not a number.
                OutlinedTextField(
                    value = weightText.value,
                    onValueChange = WeightChangeHandler(weightText, weightError),
                    label = { Text("体重 (kg)") },
                    isError = weightError.value,
                    supportingText = { if (weightError.value) Text("请输入 0-500 之间的体重") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
                OutlinedTextField(
                    value = noteText.value,
                    onValueChange = NoteChangeHandler(noteText),
                    label = { Text("备注") },
                    singleLine = true
                )
            }
        },
        confirmButton = {
            TextButton(onClick = ConfirmClickHandler(onConfirm, weightText, weightError, selectedDate, noteText)) { Text("保存") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    )
}
