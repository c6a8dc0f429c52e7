/*
 * Robolectric Compose tests that launch MainActivity, save a height of 175 cm and a target of 65
 * kg, open the 统计 tab, then write weight records directly through the app repository and check
 * that the stats cards update. Dates are built from Calendar offsets, and assertRow reads the
 * sibling text that follows a label under the same parent.
 */
package com.sollalix.app.ui.stats

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sollalix.app.MainActivity
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.inPersian
import com.sollalix.app.waitForText
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val app get() = WeightTrackerApp.instance

    /**
     * Calendar months are zero-based, hence the +1, so month index 2 on day 5 formats as
     * ...-03-05.
     */
    private fun date(cal: Calendar) =
        "%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))

    private fun daysAgo(days: Int) = date(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) })

    private fun add(date: String, weight: Double) = runBlocking { app.repository.upsertRecord(date, weight, null) }

    /** The value shown right after the label in its card. */
    private fun assertRow(label: String, value: String) {
        // Each sibling's text is joined into one string, so the value is taken by position right
        // after the label.
        val texts = rule.onNodeWithText(label).onParent().onChildren().fetchSemanticsNodes()
            .map { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertEquals(value, texts[texts.indexOf(label) + 1])
    }

    @Before
    fun openStats() {
        runBlocking { app.preferencesManager.savePreferences(heightCm = 175f, targetWeightKg = 65f) }
        rule.onNodeWithText("统计").performClick()
    }

    @Test
    fun statsFollowTheRecordsAndSettings() {
        rule.waitForText("暂无数据，先去记录体重吧")
        add(daysAgo(20), 80.0)
        add(daysAgo(1), 74.0)
        // BMI is 74 / 1.75² ≈ 24.16, shown as 24.2.
        rule.waitForText("24.2")
        rule.onNodeWithText("超重").assertExists()
        assertRow("当前体重", "74.0 kg")
        assertRow("初始体重", "80.0 kg")
        assertRow("减重", "6.0 kg")
        assertRow("近 7 天", "74.0 kg")
        // Both records fall within 30 days and average 77.0, while only 74 falls within the last 7
        // days.
        assertRow("近 30 天", "77.0 kg")
        assertRow("最高", "80.0 kg")
        assertRow("最低", "74.0 kg")
        assertRow("记录天数", "2 天")
        rule.onNodeWithText("目标 65.0 kg").assertExists()
        // 6 of the 15 kg between the start of 80 and the target of 65 are lost, which is 40%.
        assertRow("完成进度", "40%")
        // Moving away from the target is no progress
        add(daysAgo(0), 85.0)
        rule.waitForText("增重")
        assertRow("完成进度", "0%")
        // Persian digits in the default locale still find the last 30 days' records
        val date = daysAgo(2)
        inPersian {
            add(date, 79.0)
            // The records at 20, 2, 1 and 0 days ago make four days.
            rule.waitForText("4 天")
        }
    }

    @Test
    fun progressIsCappedAndThisMonthComparesWithLastMonth() {
        // Setting day 15 before stepping back a month keeps the date valid in every month.
        val lastMonth = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 15); add(Calendar.MONTH, -1) }
        add(date(lastMonth), 80.0)
        add(date(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }), 60.0)
        // (80 − 60) / (80 − 65) would be 133%, so 100% shows the cap.
        rule.waitForText("100%")
        assertRow("本月", "60.0 kg")
        assertRow("上月", "80.0 kg")
    }

    @Test
    fun oneRecordIsNoChangeAndDeletingItLeavesNoData() {
        add(daysAgo(0), 70.0)
        rule.waitForText("不变")
        // With one record, start and current match, so the change is 0.0.
        assertRow("不变", "0.0 kg")
        assertRow("完成进度", "0%")
        runBlocking { app.repository.deleteAll() }
        rule.waitForText("暂无数据，先去记录体重吧")
    }
}
