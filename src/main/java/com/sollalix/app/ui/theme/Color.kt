/*
 * Defines the app's fixed palette as public top-level Compose colors, which Theme.kt feeds into
 * its Material color schemes. Several entries are derived rather than literal: the Td-prefixed
 * names and chart colors alias other entries, and some apply alpha to a base color.
 */
package com.sollalix.app.ui.theme

import androidx.compose.ui.graphics.Color

val Primary = Color(0xFF0052D9)
val PrimaryDark = Color(0xFF0035A0)
val PrimaryLight = Color(0xFF366EF4)
val PrimaryBg = Color(0xFFE8F0FE)
val Success = Color(0xFF00A870)
val Warning = Color(0xFFED7B2F)
val Error = Color(0xFFE34D59)
val TextPrimary = Color(0xFF1A1A2E)
val TextSecondary = Color(0xFF8B8FA3)
val TextHint = Color(0xFFC4C6CE)
val BgPage = Color(0xFFF5F5F8)
val BgCard = Color(0xFFFFFFFF)
val Divider = Color(0xFFEAEAEF)
val BmiUnderweight = Color(0xFFED7B2F)
val BmiNormal = Color(0xFF00A870)
/**
 * Same red as BmiObese at 80% alpha, so overweight reads as a lighter shade of obese.
 */
val BmiOverweight = Color(0xFFE34D59).copy(alpha = 0.8f)
val BmiObese = Color(0xFFE34D59)
val ChartLine = Primary
val ChartTargetLine = Error.copy(alpha = 0.7f)
/**
 * Built from ChartLine, itself Primary, so changing Primary also retints the chart line and its
 * 12% fill.
 */
val ChartFill = ChartLine.copy(alpha = 0.12f)

// ===== TodoDay 兼容别名 =====
val TdPrimary = ChartLine
val TdPrimaryLight = PrimaryLight
val TdPrimaryDark = PrimaryDark
val TdPrimaryBg = PrimaryBg
val TdSuccess = Success
val TdWarning = Warning
val TdError = Error
val TdTextPrimary = TextPrimary
val TdTextSecondary = TextSecondary
val TdTextPlaceholder = TextHint
val TdBgPage = BgPage
val TdBgCard = BgCard
val TdDivider = Divider

val Blue80 = Color(0xFFB3D4FC)
val BlueGrey80 = Color(0xFFB0BEC5)
val Teal80 = Color(0xFF80CBC4)
