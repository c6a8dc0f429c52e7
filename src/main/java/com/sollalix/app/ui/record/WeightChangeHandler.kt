/*
 * Stores each weight edit and clears the error flag, so an error set by a failed confirm goes away
 * once the user types again.
 */
package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class WeightChangeHandler(
    private val weightText: MutableState<String>,
    private val weightError: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        weightText.value = it
        weightError.value = false
    }
}
