/*
 * Click handler object that opens the date picker by setting the shared showPicker flag.
 */
package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class OpenDatePicker(
    private val showPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showPicker.value = true
    }
}
