/*
 * Holds the state for a monthly weight-record screen. It collects the user's height from
 * preferences and the selected month's records from the repository, then derives per-day deltas
 * and summary figures and publishes everything through one StateFlow. Changing the month cancels
 * the running record collection and starts a new one. Adding and deleting call the repository
 * directly, and the list changes only when the month flow emits again.
 */
package com.sollalix.app.ui.record

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.data.local.WeightRecord
import com.sollalix.app.domain.model.BmiCategory
import com.sollalix.app.util.DateUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordViewModel : ViewModel() {

    private val repository = WeightTrackerApp.instance.repository
    private val preferencesManager = WeightTrackerApp.instance.preferencesManager

    private val _uiState = MutableStateFlow(RecordUiState())
    val uiState: StateFlow<RecordUiState> = _uiState.asStateFlow()

    /**
     * Keeps the record collection so that loadRecords can cancel it first; otherwise an earlier
     * month's flow could go on overwriting the state.
     */
    private var recordsJob: Job? = null

    init {
        loadPreferences()
        loadRecords()
    }

    private fun loadPreferences() {
        viewModelScope.launch {
            preferencesManager.preferencesFlow.collect { prefs ->
                _uiState.update { it.copy(heightCm = prefs.heightCm) }
            }
        }
    }

    private fun loadRecords() {
        recordsJob?.cancel()
        recordsJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // Reads the month from the current state, so onYearMonthSelected must update the state
            // before it calls loadRecords.
            val ym = DateUtils.yearMonthToString(_uiState.value.selectedYear, _uiState.value.selectedMonth)
            repository.getRecordsByMonth(ym).collect { records ->
                val sorted = records.sortedBy { it.date }

                // Calculate deltas
                val deltas = mutableMapOf<String, Double?>()
                // Each day's delta is taken against the previous recorded day and rounded to one
                // decimal, and the first day gets no entry. For example, 70.4 followed by 69.9
                // gives -0.5.
                for (i in 1 until sorted.size) {
                    val delta = Math.round((sorted[i].weight - sorted[i - 1].weight) * 10) / 10.0
                    deltas[sorted[i].date] = delta
                }

                // The average is rounded to one decimal. It is null for a month with no records,
                // as are the minimum and maximum.
                val avgWeight = if (records.isNotEmpty()) {
                    Math.round(records.map { it.weight }.average() * 10) / 10.0
                } else null
                val minWeight = records.minOfOrNull { it.weight }
                val maxWeight = records.maxOfOrNull { it.weight }
                // Takes the first and last entries of the unsorted list, so the sign follows the
                // repository's order. For example, 71.0 first and 70.2 last gives 0.8.
                val weightChange = if (records.size >= 2) {
                    Math.round((records.first().weight - records.last().weight) * 10) / 10.0
                } else null

                _uiState.update {
                    it.copy(
                        records = records,
                        isLoading = false,
                        deltas = deltas,
                        avgWeight = avgWeight,
                        minWeight = minWeight,
                        maxWeight = maxWeight,
                        weightChange = weightChange,
                        recordCount = records.size
                    )
                }
            }
        }
    }

    fun onYearMonthSelected(year: Int, month: Int) {
        // 清空旧数据后重新加载所选月份
        _uiState.update {
            it.copy(
                selectedYear = year,
                selectedMonth = month,
                records = emptyList()
            )
        }
        loadRecords()
    }

    fun deleteRecord(record: WeightRecord) {
        viewModelScope.launch {
            repository.deleteRecord(record)
        }
    }

    fun showAddDialog() {
        _uiState.update { it.copy(showAddDialog = true) }
    }

    fun hideAddDialog() {
        _uiState.update { it.copy(showAddDialog = false) }
    }

    fun onAddRecord(date: String, weight: Double, note: String?) {
        viewModelScope.launch {
            // A non-null result from saveRecord leads to overwriteRecord with the same values. The
            // dialog closes once the writes finish.
            val existing = repository.saveRecord(date, weight, note)
            if (existing != null) {
                // Overwrite existing
                repository.overwriteRecord(date, weight, note)
            }
            _uiState.update { it.copy(showAddDialog = false) }
        }
    }

    fun getBmi(weight: Double): Double {
        // Converts the height to metres. A height of zero or less returns 0.0 instead of dividing
        // by zero. For example, 70 kg at 175 cm gives 70 / 3.0625 ≈ 22.857, which rounds to 22.9.
        val heightM = _uiState.value.heightCm / 100f
        if (heightM <= 0) return 0.0
        return Math.round(weight / (heightM * heightM) * 10) / 10.0
    }

    fun getBmiCategory(bmi: Double): BmiCategory {
        return BmiCategory.fromBmi(bmi)
    }
}
