/*
 * Checks that each bottom bar tab shows its own screen title, and that returning to the first tab
 * restores it.
 */
package com.sollalix.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun bottomBarSwitchesTabs() {
        // onNodeWithText matches the whole text, so a tab label does not match the longer screen
        // title.
        rule.onNodeWithText("体重记录").assertExists()
        rule.onNodeWithText("统计").performClick()
        rule.onNodeWithText("体重统计").assertExists()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("个人设置").assertExists()
        rule.onNodeWithText("记录").performClick()
        rule.onNodeWithText("体重记录").assertExists()
    }
}
