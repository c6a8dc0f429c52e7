/*
 * Keeps height and target weight in private SharedPreferences and mirrors them in a StateFlow.
 * Each manager seeds its flow once from storage and refreshes it only after its own
 * savePreferences call.
 */
package com.sollalix.app.data.local

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** 身高与目标体重；initialized 在首次保存前为 false */
data class UserPreferences(
    val heightCm: Float,
    val targetWeightKg: Float,
    val initialized: Boolean,
)

class PreferencesManager(context: Context) {

    /**
     * Must stay declared above state, whose initializer calls read() and needs prefs already set.
     */
    private val prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    private val state = MutableStateFlow(read())
    val preferencesFlow: StateFlow<UserPreferences> = state

    private fun read() = UserPreferences(
        heightCm = prefs.getFloat(KEY_HEIGHT, 170f),
        targetWeightKg = prefs.getFloat(KEY_TARGET, 65f),
        initialized = prefs.getBoolean(KEY_INITIALIZED, false),
    )

    suspend fun savePreferences(heightCm: Float, targetWeightKg: Float) {
        prefs.edit()
            .putFloat(KEY_HEIGHT, heightCm)
            .putFloat(KEY_TARGET, targetWeightKg)
            .putBoolean(KEY_INITIALIZED, true)
            .apply()
        // apply() updates the in-memory preferences at once, so read() already sees the new
        // values. Saving equal values emits nothing new.
        state.value = read()
    }

    private companion object {
        const val KEY_HEIGHT = "height_cm"
        const val KEY_TARGET = "target_weight_kg"
        const val KEY_INITIALIZED = "initialized"
    }
}
