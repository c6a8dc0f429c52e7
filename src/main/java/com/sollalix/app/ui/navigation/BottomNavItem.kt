/*
 * Defines a fixed set of bottom-navigation destinations, each pairing a route string with a label
 * and an icon, and exposes all of them as one list.
 */
package com.sollalix.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.MonitorWeight
import androidx.compose.material.icons.filled.Person
import androidx.compose.ui.graphics.vector.ImageVector

sealed class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
) {
    data object Record : BottomNavItem("record", "记录", Icons.Default.MonitorWeight)
    data object Stats : BottomNavItem("stats", "统计", Icons.Default.BarChart)
    data object Settings : BottomNavItem("settings", "我的", Icons.Default.Person)

    companion object {
        /**
         * The list keeps the order Record, Stats, Settings for anything iterating it.
         */
        val items = listOf(Record, Stats, Settings)
    }
}
