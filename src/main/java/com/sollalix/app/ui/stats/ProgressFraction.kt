/*
 * Gives a progress value as a function, clamped to 0 through 1.
 */
package com.sollalix.app.ui.stats

internal class ProgressFraction(private val progress: Float) : () -> Float {
    override fun invoke() = progress.coerceIn(0f, 1f)
}
