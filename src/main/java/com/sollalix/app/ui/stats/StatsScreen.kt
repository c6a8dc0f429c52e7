/*
 * Renders the statistics tab from StatsViewModel's state. With no data it shows a single centred
 * message. Otherwise a scrolling column of cards covers BMI, weight change, averages, all-time
 * extremes, target progress and a 30-day chart. Missing numbers show as "--" through kg(), and
 * StatsCard and StatsRow give every card and row the same layout.
 */
package com.sollalix.app.ui.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sollalix.app.domain.model.BmiCategory
import com.sollalix.app.ui.theme.BgCard
import com.sollalix.app.ui.theme.BgPage
import com.sollalix.app.ui.theme.BmiNormal
import com.sollalix.app.ui.theme.BmiObese
import com.sollalix.app.ui.theme.BmiOverweight
import com.sollalix.app.ui.theme.BmiUnderweight
import com.sollalix.app.ui.theme.Primary
import com.sollalix.app.ui.theme.TextPrimary
import com.sollalix.app.ui.theme.TextSecondary
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatsScreen(viewModel: StatsViewModel = viewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Scaffold(topBar = { TopAppBar(title = { Text(text = "体重统计") }) }) { paddingValues ->
        if (!uiState.hasData) {
            Box(Modifier.fillMaxSize().padding(paddingValues).background(BgPage), contentAlignment = Alignment.Center) {
                Text("暂无数据，先去记录体重吧", color = TextSecondary, fontSize = 14.sp)
            }
            // Leaves the Scaffold content early, so the stats column is never composed without
            // data.
            return@Scaffold
        }
        // The page padding comes after verticalScroll, so the 16 dp inset scrolls with the content
        // instead of shrinking the scroll area.
        Column(
            Modifier.fillMaxSize().padding(paddingValues).background(BgPage)
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            StatsCard("当前 BMI") {
                // A null category also falls to else and takes the obese colour, while its label
                // text is then empty.
                val color = when (uiState.bmiCategory) {
                    BmiCategory.UNDERWEIGHT -> BmiUnderweight
                    BmiCategory.NORMAL -> BmiNormal
                    BmiCategory.OVERWEIGHT -> BmiOverweight
                    else -> BmiObese
                }
                Row {
                    // One decimal via String.format in the default locale, so 22.456 shows as
                    // 22.5.
                    BmiCardText(uiState.currentBmi?.let { "%.1f".format(it) } ?: "--", color)
                    BmiCardText(uiState.bmiCategory?.label ?: "", color)
                }
            }
            StatsCard("体重变化") {
                StatsRow("当前体重", kg(uiState.currentWeight))
                StatsRow("初始体重", kg(uiState.initialWeight))
                // Shows only the size of the change, so -2.3 appears as 2.3 kg. weightChangeLabel
                // carries the direction.
                StatsRow(uiState.weightChangeLabel, kg(uiState.weightChange?.let { abs(it) }))
            }
            StatsCard("平均体重") {
                StatsRow("近 7 天", kg(uiState.avg7Days))
                StatsRow("近 30 天", kg(uiState.avg30Days))
                StatsRow("本月", kg(uiState.avgThisMonth))
                StatsRow("上月", kg(uiState.avgLastMonth))
            }
            StatsCard("全部记录") {
                StatsRow("最高", kg(uiState.maxWeight))
                StatsRow("最低", kg(uiState.minWeight))
                StatsRow("记录天数", "${uiState.totalDays} 天")
            }
            StatsCard("目标 ${"%.1f".format(uiState.targetWeight)} kg") {
                LinearProgressIndicator(
                    progress = ProgressFraction(uiState.targetProgress),
                    modifier = Modifier.fillMaxWidth(),
                    color = Primary
                )
                // Rounds the fraction to a whole percent, so 0.456 becomes 46%.
                StatsRow("完成进度", "${Math.round(uiState.targetProgress * 100)}%")
            }
            StatsCard("近 30 天趋势") {
                // The chart gets bare weights in weightRecords' order and the target as a Double.
                ChartSection(uiState.weightRecords.map { it.weight }, uiState.targetWeight.toDouble())
            }
        }
    }
}

/**
 * Null becomes "--". Otherwise the value gets one decimal and the unit, so 70.04 gives 70.0 kg,
 * with digits from the default locale.
 */
private fun kg(value: Double?): String = value?.let { "%.1f kg".format(it) } ?: "--"

/**
 * Card with a bold title over the caller's content, spaced 6 dp apart inside 14 dp padding.
 */
@Composable
private fun StatsCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = BgCard),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            content()
        }
    }
}

/**
 * Label on the left and value pushed to the right edge by SpaceBetween.
 */
@Composable
private fun StatsRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = TextSecondary, fontSize = 13.sp)
        Text(value, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
