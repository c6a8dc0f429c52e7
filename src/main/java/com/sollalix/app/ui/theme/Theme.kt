/*
 * Wraps content in MaterialTheme with a light or dark color scheme and the shared Typography, and
 * tints the system status bar after each composition. The dark flag defaults to the system
 * setting. The dark scheme sets only primary, secondary and tertiary, so every other role falls
 * back to the library's dark defaults.
 */
package com.sollalix.app.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = Blue80,
    secondary = BlueGrey80,
    tertiary = Teal80
)

/**
 * Unlike the dark scheme, this one also sets on-colors, containers and outline; errorContainer,
 * for example, is Error at 10% alpha.
 */
private val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = Color.White,
    primaryContainer = PrimaryBg,
    onPrimaryContainer = Primary,
    secondary = PrimaryLight,
    onSecondary = Color.White,
    background = BgPage,
    onBackground = TextPrimary,
    surface = BgCard,
    onSurface = TextPrimary,
    surfaceVariant = BgPage,
    error = Error,
    onError = Color.White,
    errorContainer = Error.copy(alpha = 0.1f),
    outline = Divider
)

@Composable
fun WeightTrackerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme: ColorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // In a preview or layout editor the context is not an Activity, so skipping this block keeps
    // the cast below from failing there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition.
        SideEffect {
            // Requires the view's context to be the Activity itself; any other context makes this
            // cast throw ClassCastException.
            val window = (view.context as Activity).window
            // The bar uses Primary in both themes, not the dark scheme's primary, so its icons are
            // light in both.
            window.statusBarColor = Primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
