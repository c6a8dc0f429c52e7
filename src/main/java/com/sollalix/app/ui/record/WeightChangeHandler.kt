package com.sollalix.app.ui.record

import androidx.compose.runtime.MutableState

internal class WeightChangeHandler : (String) -> Unit {
    private val weightText: MutableState<String>
    private val weightError: MutableState<Boolean>
    constructor(weightText: MutableState<String>, weightError: MutableState<Boolean>) : super() {
        this.weightText = weightText
        this.weightError = weightError
    }

    override fun invoke(it: String) {
        weightText.value = it
        // Any edit clears an earlier validation error; ConfirmClickHandler sets it again if the
        // new text is still invalid.
        weightError.value = false
    }
}
