/*
 * Hosts the whole UI in one Compose tree: a themed Scaffold whose bottom bar lists
 * BottomNavItem.items and whose body shows the screen for the current route. The selected route is
 * local Compose state. Tapping an item writes its route, which recomposes both the bar's selection
 * and the body. Each screen gets the Scaffold's padding so it sits clear of the bar.
 */
package com.sollalix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.sollalix.app.ui.navigation.BottomNavItem
import com.sollalix.app.ui.record.RecordScreen
import com.sollalix.app.ui.settings.SettingsScreen
import com.sollalix.app.ui.stats.StatsScreen
import com.sollalix.app.ui.theme.WeightTrackerTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WeightTrackerTheme {
                // Starts on the first item's route. remember keeps it only for this composition,
                // so a recreated activity starts there again.
                var route by remember { mutableStateOf(BottomNavItem.items.first().route) }
                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            BottomNavItem.items.forEach { item ->
                                NavigationBarItem(
                                    selected = route == item.route,
                                    onClick = { route = item.route },
                                    icon = { Icon(item.icon, contentDescription = null) },
                                    label = { Text(item.label) }
                                )
                            }
                        }
                    }
                ) { paddingValues ->
                    Box(modifier = Modifier.padding(paddingValues)) {
                        // Only the Stats and Settings routes are matched, and every other route,
                        // including any unknown one, falls back to RecordScreen.
                        when (route) {
                            BottomNavItem.Stats.route -> StatsScreen()
                            BottomNavItem.Settings.route -> SettingsScreen()
                            else -> RecordScreen()
                        }
                    }
                }
            }
        }
    }
}
