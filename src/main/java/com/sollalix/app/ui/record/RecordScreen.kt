/*
 * Draws the monthly weight log screen from the uiState of RecordViewModel and sends user actions
 * back to that view model. RecordScreen collects the state and opens AddWeightDialog while
 * showAddDialog is set. It shows two chips, for the current and the previous calendar month, next
 * to a label of the selected year and month. Below them is either a spinner while loading or a
 * list: MonthSummaryCard, then one RecordCard per record, or EmptyMonthHint when the month has
 * none. Each card gets its BMI and category from the view model and its change from
 * uiState.deltas, while the card composables only render the values they are given.
 */
package com.sollalix.app.ui.record

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.sollalix.app.data.local.WeightRecord
import com.sollalix.app.domain.model.BmiCategory
import com.sollalix.app.ui.theme.BgPage as bgPage
import com.sollalix.app.ui.theme.BmiNormal as bmiNormal
import com.sollalix.app.ui.theme.BmiObese as bmiObese
import com.sollalix.app.ui.theme.BmiOverweight as bmiOverweight
import com.sollalix.app.ui.theme.BmiUnderweight as bmiUnderweight
import com.sollalix.app.ui.theme.Primary as primary
import com.sollalix.app.ui.theme.PrimaryBg as primaryBg
import com.sollalix.app.ui.theme.TextPrimary as textPrimary
import com.sollalix.app.ui.theme.TextSecondary as textSecondary
import java.util.Calendar
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordScreen(viewModel: RecordViewModel = viewModel()) {
    // Collection follows the lifecycle and pauses while the screen is below the started state, so
    // uiState keeps its last value until collection resumes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // The dialog is part of composition only while showAddDialog is true. Dismissing it calls
    // hideAddDialog, and a confirmed entry is passed unchanged as date, weight and note to
    // onAddRecord.
    if (uiState.showAddDialog) {
        AddWeightDialog(
            onDismiss = { viewModel.hideAddDialog() },
            onConfirm = { date, weight, note ->
                viewModel.onAddRecord(date, weight, note)
            }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "体重记录") }
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { viewModel.showAddDialog() },
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ) {
                Icon(Icons.Filled.Add, contentDescription = "添加记录")
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(bgPage),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Month filter header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fresh Calendar is read each time this row recomposes, so the chip targets
                // follow the device clock and time zone and move to the new month on the first
                // recomposition after a rollover.
                val now = Calendar.getInstance()
                val currentYear = now.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so adding 1 gives the 1..12 range that
                // onYearMonthSelected and selectedMonth use.
                val currentMonth = now.get(Calendar.MONTH) + 1
                // January's previous month is December of the previous year
                val lastYear = if (currentMonth == 1) currentYear - 1 else currentYear
                val lastMonth = if (currentMonth == 1) 12 else currentMonth - 1

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A chip is highlighted only when both selectedYear and selectedMonth match
                    // it. Any other selected month leaves both chips unselected, while the label
                    // on the right still names that month.
                    FilterChip(
                        selected = uiState.selectedYear == currentYear &&
                                uiState.selectedMonth == currentMonth,
                        onClick = YearMonthSelectAction(viewModel, currentYear, currentMonth),
                        label = { Text("本月") }
                    )
                    // This chip's action is built from currentMonth and currentYear, while its
                    // highlight compares against lastYear and lastMonth from above. The chip
                    // lights up after a tap only if the month that action selects equals that
                    // pair.
                    FilterChip(
                        selected = uiState.selectedYear == lastYear &&
                                uiState.selectedMonth == lastMonth,
                        onClick = PreviousMonthSelectAction(currentMonth, currentYear, viewModel),
                        label = { Text("上月") }
                    )
                }
                Text(
                    text = "${uiState.selectedYear}年${uiState.selectedMonth}月",
                    color = textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // While loading, the spinner replaces the whole list, including the summary card and
            // the empty-month hint.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // Summary banner
                    if (uiState.records.isNotEmpty()) {
                        // The summary item exists only when records is non-empty, and its
                        // statistics are read from uiState rather than computed from records here.
                        item {
                            MonthSummaryCard(
                                count = uiState.recordCount,
                                avg = uiState.avgWeight,
                                min = uiState.minWeight,
                                max = uiState.maxWeight,
                                change = uiState.weightChange
                            )
                        }
                    }

                    // Records list
                    if (uiState.records.isEmpty()) {
                        item { EmptyMonthHint(uiState) }
                    } else {
                        item {
                            // This spacer is emitted together with the records, so it always
                            // separates the summary card from the first record card.
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        // No key is passed, so list items are identified by their position, and
                        // deleting a record shifts the later records into the earlier slots.
                        items(uiState.records) { record ->
                            val bmi = viewModel.getBmi(record.weight)
                            // BMI is recomputed from the record's weight each time this item
                            // composes, and the category is then derived from that BMI.
                            val category = viewModel.getBmiCategory(bmi)
                            // The delta is looked up by record date. A date missing from deltas
                            // gives null, which hides the delta column for that card.
                            val delta = uiState.deltas[record.date]

                            // onDelete is the action built for this record, and RecordCard invokes
                            // it only from its delete button.
                            RecordCard(
                                record = record,
                                bmi = bmi,
                                category = category,
                                delta = delta,
                                onDelete = DeleteRecordAction(viewModel, record)
                            )
                        }
                    }
                }
            }
        }
    }
}

/** The hint for a month without records; RecordListBuilder shows it too. */
@Composable
internal fun EmptyMonthHint(uiState: RecordUiState) {
    // The hint sits 48dp below the top of the list instead of being centered, because a lazy list
    // item has no fixed height to center within.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 48.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "📋",
                fontSize = 32.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The message names the selected month, which can differ from the current one.
            Text(
                text = "${uiState.selectedYear}年${uiState.selectedMonth}月暂无记录",
                color = textSecondary,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "切换月份或点击 + 开始记录",
                color = textSecondary,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Lays out up to five statistics side by side: count, average, maximum, minimum and, when change
 * is not null, the change. A null value renders as "--". Numbers use one decimal in the default
 * locale's format, so some locales print a comma as the decimal separator.
 */
@Composable
internal fun MonthSummaryCard(
    count: Int,
    avg: Double?,
    min: Double?,
    max: Double?,
    change: Double?
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = primaryBg),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "$count",
                    color = primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(text = "记录", color = textSecondary, fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = avg?.let { "%.1f".format(it) } ?: "--",
                    color = primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(text = "均值", color = textSecondary, fontSize = 11.sp)
            }
            // The maximum always uses the overweight color and the minimum the normal color,
            // whatever BMI category those weights actually fall in.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = max?.let { "%.1f".format(it) } ?: "--",
                    color = bmiOverweight,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(text = "最高", color = textSecondary, fontSize = 11.sp)
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = min?.let { "%.1f".format(it) } ?: "--",
                    color = bmiNormal,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(text = "最低", color = textSecondary, fontSize = 11.sp)
            }
            // With a null change this column is omitted, and SpaceEvenly spreads the remaining
            // four columns across the width.
            if (change != null) {
                // Color and sign are chosen from the raw value, not the rounded text, so a change
                // of 0.04 is shown as "+0.0" in the overweight color.
                val c = when {
                    change < 0 -> bmiNormal
                    change > 0 -> bmiOverweight
                    else -> textSecondary
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Only positive values need an explicit plus sign, because negative values
                    // already carry their minus from the format and zero prints as "0.0".
                    val changeText = if (change > 0) "+%.1f".format(change) else "%.1f".format(change)
                    Text(
                        text = changeText,
                        color = c,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(text = "浮动", color = textSecondary, fontSize = 11.sp)
                }
            }
        }
    }
}

/**
 * Renders one record row with the day and year-month on the left, weight, BMI and category in the
 * middle, an optional change column, and a delete button.
 */
@Composable
internal fun RecordCard(
    record: WeightRecord,
    bmi: Double,
    category: BmiCategory,
    delta: Double?,
    onDelete: () -> Unit
) {
    // This when has no else branch, so adding a BmiCategory value breaks compilation here until
    // that value gets a color.
    val color = when (category) {
        BmiCategory.UNDERWEIGHT -> bmiUnderweight
        BmiCategory.NORMAL -> bmiNormal
        BmiCategory.OVERWEIGHT -> bmiOverweight
        BmiCategory.OBESE -> bmiObese
    }

    // Negative deltas, which are labelled as a decrease below, use the normal color and positive
    // ones use the overweight color. Zero and null share the secondary color.
    val deltaColor = when {
        delta == null -> textSecondary
        delta < 0 -> bmiNormal
        delta > 0 -> bmiOverweight
        else -> textSecondary
    }

    val deltaArrow = when {
        delta == null -> ""
        delta < 0 -> "↓"
        delta > 0 -> "↑"
        else -> "—"
    }

    // The text shows the arrow followed by the magnitude, so a delta of -0.5 becomes "↓ 0.5" and
    // 0.0 becomes "— 0.0". A null delta gives empty text, and the delta column is not drawn.
    val deltaText = if (delta != null) {
        "$deltaArrow ${"%.1f".format(abs(delta))}"
    } else ""

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Date
            Column(
                modifier = Modifier.width(48.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The date is split by character position on the assumption of a yyyy-MM-dd shape.
                // The last two characters give the day, and the second line joins the first four
                // with the two after the fifth. take, drop and takeLast do not throw on shorter
                // strings; they yield shorter pieces.
                Text(
                    text = record.date.takeLast(2),
                    color = textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "${record.date.take(4)}-${record.date.drop(5).take(2)}",
                    color = textSecondary,
                    fontSize = 10.sp
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Weight and BMI
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                // The enclosing column's weight(1f) takes whatever width the fixed date column,
                // spacer, delta column and button leave, which keeps the delta and the delete
                // button at the right edge.
                Text(
                    text = "${"%.1f".format(record.weight)} kg",
                    color = textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "BMI ${"%.1f".format(bmi)} · ${category.label}",
                    color = color,
                    fontSize = 12.sp
                )
                // Null or blank notes are skipped, and a longer note stays on one line and is cut
                // off at the column edge.
                if (!record.note.isNullOrBlank()) {
                    Text(
                        text = record.note,
                        color = textSecondary,
                        fontSize = 12.sp,
                        maxLines = 1,
                        softWrap = false
                    )
                }
            }

            // Delta
            if (delta != null) {
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = deltaText,
                        color = deltaColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The word under the arrow repeats its direction, using the same three
                    // branches as deltaArrow: decrease, increase or level.
                    Text(
                        text = when {
                            delta < 0 -> "减"
                            delta > 0 -> "增"
                            else -> "持平"
                        },
                        color = deltaColor,
                        fontSize = 10.sp
                    )
                }
                // This gap before the delete button exists only together with the delta column.
                Spacer(modifier = Modifier.width(8.dp))
            }

            // Delete button
            IconButton(
                onClick = onDelete,
                modifier = Modifier.size(36.dp)
            ) {
                // The 18dp icon sits inside a 36dp button, so the tap area stays larger than the
                // visible glyph.
                Icon(
                    Icons.Filled.Delete,
                    contentDescription = "删除",
                    tint = textSecondary,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}
