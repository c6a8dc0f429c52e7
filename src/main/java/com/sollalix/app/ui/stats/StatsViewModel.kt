/*
 * Computes weight statistics for the stats screen and publishes them through one state flow. At
 * construction, it combines the preferences flow with the records flow. Each combined emission
 * copies height and target weight into fields and then reruns recalculateStats. That method reads
 * the oldest, latest, 30-day, 7-day and full record sets from the repository. From them it derives
 * the change, BMI, averages, target progress and a this-month versus last-month comparison, and
 * merges them into the state with copy.
 */
package com.sollalix.app.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.data.local.PreferencesManager
import com.sollalix.app.data.repository.WeightRepository
import com.sollalix.app.domain.model.BmiCategory
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StatsViewModel : ViewModel() {

    private val repository: WeightRepository = WeightTrackerApp.instance.repository
    private val preferencesManager: PreferencesManager = WeightTrackerApp.instance.preferencesManager

    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState: StateFlow<StatsUiState> = _uiState.asStateFlow()

    // 设置缓存
    private var heightCm: Float = 170f
    /**
     * recalculateStats is only called after the combine lambda has set both fields, so these
     * defaults never reach a calculation.
     */
    private var targetWeight: Float = 65f

    init {
        // 合并监听用户设置和记录列表，任何变化都触发重新计算
        viewModelScope.launch {
            // combine waits until both flows have emitted once. The record list itself is ignored
            // and only serves as a trigger to recompute.
            combine(
                preferencesManager.preferencesFlow,
                repository.getAllRecords()
            ) { prefs, _ ->
                heightCm = prefs.heightCm
                targetWeight = prefs.targetWeightKg
            }.collect {
                // 每次变化后重新计算统计
                recalculateStats()
            }
        }
    }

    private suspend fun recalculateStats() {
        val height = heightCm
        // This guard also keeps the BMI division at the heightM step from dividing by zero.
        if (height <= 0f) {
            _uiState.update { it.copy(isLoading = false, hasData = false) }
            return
        }

        // 基础数据
        val oldest = repository.getOldestRecord() ?: return _uiState.update { it.copy(hasData = false) }
        // If there is no latest record, the method returns without touching the state.
        val latest = repository.getLatestRecord() ?: return
        val initialWeight = oldest.weight
        val currentWeight = latest.weight
        // Rounds to one decimal: 72.34 − 80 = −7.66, times 10 is −76.6, which rounds to −77,
        // giving −7.7.
        val change = Math.round((currentWeight - initialWeight) * 10) / 10.0
        val changeLabel = when {
            change > 0 -> "增重"
            change < 0 -> "减重"
            else -> "不变"
        }

        // BMI
        val heightM = heightCm / 100f
        // Example: 70 kg at 175 cm is 70 / 3.0625 = 22.857, which becomes 228.57, rounds to 229
        // and gives 22.9.
        val bmi = Math.round(currentWeight / (heightM * heightM) * 10) / 10.0

        // 过去30天记录
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -30)
        // Dates are zero-padded yyyy-MM-dd strings with Locale.US, so string comparison follows
        // calendar order.
        val records30 = repository.getRecordsSince(
            "%04d-%02d-%02d".format(Locale.US, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        )

        // 过去7天平均（使用独立日历）
        val cal7 = Calendar.getInstance()
        cal7.add(Calendar.DAY_OF_YEAR, -7)
        val avg7SinceDate = "%04d-%02d-%02d".format(
            Locale.US, cal7.get(Calendar.YEAR), cal7.get(Calendar.MONTH) + 1, cal7.get(Calendar.DAY_OF_MONTH)
        )
        val last7Records = repository.getRecordsSince(avg7SinceDate)

        // 全部记录统计
        val allRecords = repository.getRecordsSince("2000-01-01")

        val maxWeight = allRecords.maxOfOrNull { it.weight }
        val minWeight = allRecords.minOfOrNull { it.weight }
        val totalDays = allRecords.size

        // 目标进度 —— 使用缓存的 targetWeight
        val target = targetWeight
        val startWeight = initialWeight
        // Progress is the distance covered toward the target over the distance needed, kept in
        // 0..1: start 80, target 65, current 74 gives 6 / 15 = 0.4; moving away from it gives 0.
        val progress: Double = if (target > 0 && currentWeight != startWeight) {
            val totalNeeded = target - startWeight
            val doneSoFar = currentWeight - startWeight
            // If the target equals the start weight, progress stays 0 rather than dividing by
            // zero.
            if (totalNeeded != 0.0) (doneSoFar / totalNeeded).coerceIn(0.0, 1.0) else 0.0
        } else 0.0

        // 本月 vs 上月
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        val thisMonth = now.get(Calendar.MONTH) + 1
        val thisMonthStart = "%04d-%02d-01".format(Locale.US, thisYear, thisMonth)
        // Day 31 works as an inclusive upper bound for every month, because no real date string in
        // that month sorts after it.
        val thisMonthEnd = "%04d-%02d-31".format(Locale.US, thisYear, thisMonth)
        // January rolls back to December of the prior year: 2024-01 gives 2023-12-01 as the start.
        val lastMonthNum = if (thisMonth == 1) 12 else thisMonth - 1
        val lastMonthYear = if (thisMonth == 1) thisYear - 1 else thisYear
        val lastMonthStart = "%04d-%02d-01".format(Locale.US, lastMonthYear, lastMonthNum)

        val thisMonthData = allRecords.filter { it.date >= thisMonthStart && it.date <= thisMonthEnd }
        // Last month runs from its first day up to, but not including, this month's start, so the
        // two ranges never overlap.
        val lastMonthData = allRecords.filter { it.date >= lastMonthStart && it.date < thisMonthStart }

        val avgThis = if (thisMonthData.isNotEmpty()) {
            Math.round(thisMonthData.map { it.weight }.average() * 10) / 10.0
        } else null
        val avgLast = if (lastMonthData.isNotEmpty()) {
            Math.round(lastMonthData.map { it.weight }.average() * 10) / 10.0
        } else null

        _uiState.update {
            it.copy(
                weightRecords = records30,
                currentBmi = bmi,
                bmiCategory = BmiCategory.fromBmi(bmi),
                avg7Days = if (last7Records.isNotEmpty()) {
                    Math.round(last7Records.map { r -> r.weight }.average() * 10) / 10.0
                } else null,
                avg30Days = if (records30.isNotEmpty()) {
                    Math.round(records30.map { r -> r.weight }.average() * 10) / 10.0
                } else null,
                initialWeight = initialWeight,
                currentWeight = currentWeight,
                weightChange = change,
                weightChangeLabel = changeLabel,
                targetWeight = target,
                heightCm = height,
                isLoading = false,
                hasData = records30.isNotEmpty(),
                maxWeight = maxWeight,
                minWeight = minWeight,
                totalDays = totalDays,
                targetProgress = progress.toFloat(),
                avgThisMonth = avgThis,
                avgLastMonth = avgLast
            )
        }
    }
}
