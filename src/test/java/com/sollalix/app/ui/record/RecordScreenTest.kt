/*
 * Drives the record tab of MainActivity: the add dialog and its date picker, weight checks,
 * same-day overwrite, delete and the month chips. Results are read both from on-screen text and
 * straight from the repository. Dates come from the device calendar when the test object is built.
 * The default height of 170 cm underlies every BMI figure expected here.
 */
package com.sollalix.app.ui.record

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.sollalix.app.MainActivity
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.waitForNoText
import com.sollalix.app.waitForText
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val repository get() = WeightTrackerApp.instance.repository
    private val now = Calendar.getInstance()
    private val year = now.get(Calendar.YEAR)
    private val month = now.get(Calendar.MONTH) + 1
    private val day = now.get(Calendar.DAY_OF_MONTH)
    /**
     * Today as yyyy-MM-dd, the key of a record saved with the dialog's default date.
     */
    private val today = "%04d-%02d-%02d".format(year, month, day)

    private fun allRecords() = runBlocking { repository.getAllRecords().first() }

    /**
     * Opens the add dialog and types the weight into its weight field.
     */
    private fun openDialog(weight: String) {
        rule.onNodeWithContentDescription("添加记录").performClick()
        rule.onNodeWithText("体重 (kg)").performTextInput(weight)
    }

    @Test
    fun addedRecordsShowBmiNoteDeltaAndMonthSummary() {
        // The first record on a picked day of this month (the 1st, or the 2nd when today is the 1st)
        val picked = if (day == 1) 2 else 1
        openDialog("60")
        rule.onNodeWithText("备注").performTextInput("早餐前")
        rule.onNodeWithText("选择日期").performClick()
        // Finds the picker's day cell by text containing the day and year, and fires its click
        // action directly.
        rule.onNode(hasText(" $picked, $year", substring = true) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithText("日期 %04d-%02d-%02d".format(year, month, picked)).assertExists()
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("60.0 kg")
        // The second today, rounded to 0.1, with a blank note
        openDialog("72.46")
        rule.onNodeWithText("备注").performTextInput("  ")
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("72.5 kg")

        rule.onNodeWithText("${year}年${month}月").assertExists()
        // BMI at 170 cm: 60 / 1.7² = 20.76 shows as 20.8, and 72.5 / 2.89 = 25.09 shows as 25.1.
        rule.onNodeWithText("BMI 20.8 · 标准").assertExists()
        rule.onNodeWithText("BMI 25.1 · 超重").assertExists()
        rule.onNodeWithText("早餐前").assertExists()
        // The later record carries the delta; the month's change is newest minus oldest
        val up = picked < day
        // When the picked day is earlier, today's 72.5 minus the picked day's 60 gives +12.5. On
        // the 1st, the picked 2nd is the later day, so the change is -12.5.
        rule.onNodeWithText(if (up) "↑ 12.5" else "↓ 12.5").assertExists()
        rule.onNodeWithText(if (up) "增" else "减").assertExists()
        rule.onNodeWithText(if (up) "+12.5" else "-12.5").assertExists()
        // The month average is (60 + 72.5) / 2 = 66.25, shown as 66.3, and the 2 is the record
        // count.
        rule.onNodeWithText("66.3").assertExists()
        rule.onNodeWithText("2").assertExists()
        // A blank note is stored as null.
        assertNull(runBlocking { repository.getRecordByDate(today) }!!.note)
    }

    @Test
    fun badWeightIsRefusedUntilEditedAndCancelSavesNothing() {
        // Non-numbers, zero and a value just over 500 are each refused. The hint stays hidden
        // while typing and shows only after Save, and each new text clears a hint raised by an
        // earlier Save.
        for (bad in listOf("abc", "0", "500.1")) {
            rule.onNodeWithContentDescription("添加记录").performClick()
            rule.onNodeWithText("体重 (kg)").performTextReplacement(bad)
            rule.onNodeWithText("请输入 0-500 之间的体重").assertDoesNotExist()
            rule.onNodeWithText("保存").performClick()
            rule.onNodeWithText("请输入 0-500 之间的体重").assertExists()
            rule.onNodeWithText("记录体重").assertExists()
        }
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("记录体重").assertDoesNotExist()
        assertEquals(0, allRecords().size)
        // 500 itself is accepted, so the upper bound is inclusive.
        openDialog("500")
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("500.0 kg")
    }

    @Test
    fun sameDateOverwritesAndDeleteRemovesTheCard() {
        openDialog("70")
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("70.0 kg")
        // A second save on the same date leaves one record holding the newer weight.
        openDialog("71")
        rule.onNodeWithText("保存").performClick()
        rule.waitForText("71.0 kg")
        rule.onNodeWithText("70.0 kg").assertDoesNotExist()
        assertEquals(listOf(71.0), allRecords().map { it.weight })

        // Only one record exists, so exactly one delete button matches.
        rule.onNodeWithContentDescription("删除").performClick()
        rule.waitForText("${year}年${month}月暂无记录")
        assertEquals(0, allRecords().size)
    }

    @Test
    fun monthChipsLoadThatMonth() {
        // Previous month, wrapping January back to December of the year before.
        val py = if (month == 1) year - 1 else year
        val pm = if (month == 1) 12 else month - 1
        runBlocking { repository.upsertRecord("%04d-%02d-15".format(py, pm), 65.0, null) }
        rule.onNodeWithText("上月").performClick()
        rule.waitForText("65.0 kg")
        rule.onNodeWithText("${py}年${pm}月").assertExists()
        rule.onNodeWithText("上月").assertIsSelected()
        rule.onNodeWithText("本月").assertIsNotSelected().performClick()
        rule.waitForText("${year}年${month}月暂无记录")
        // Waits rather than asserts, since the month reload finishes on Room's threads.
        rule.waitForNoText("65.0 kg")
    }
}
