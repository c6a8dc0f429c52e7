/*
 * Stores each note edit unchanged in shared state; ConfirmClickHandler later sends a blank note as
 * null.
 */
package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class NoteChangeHandler(
    private val noteText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        noteText.value = it
    }
}
