/*
 * Each step clicks, waits for the UI to settle, walks every semantics root for text and copies the
 * window's pixels. The fixed 400×800 dp xhdpi screen keeps the images the same size between runs.
 */
package com.sollalix.app

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its host (Robolectric) would: `mvn test -Dtest=Launcher`. Taps each tab (or the
 * texts in -Dlaunch.taps=a,b,…), prints the text on screen and saves target/screen-<n>-<text>.png
 * after each tap. Not a test of its own (surefire's default names skip it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class Launcher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        // The list is split on commas with no trimming, so spaces around a name become part of the
        // text to click.
        val taps = System.getProperty("launch.taps")?.split(",") ?: listOf("记录", "统计", "我的")
        // Each name must match exactly one node's whole text, or the click throws.
        taps.forEachIndexed { n, tab ->
            rule.onNodeWithText(tab).performClick()
            rule.waitForIdle()
            // The sleep gives work outside Compose's idling, such as Room queries, time to finish.
            // The second wait then lets the resulting recomposition settle.
            Thread.sleep(500)
            rule.waitForIdle()
            println("===== $tab =====")
            // The unmerged tree keeps each text on its own node, so the recursive walk prints it
            // once rather than again under a merging parent.
            rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { printTexts(it) }
            screenshot(File("target/screen-$n-$tab.png"))
        }
    }

    private fun printTexts(node: SemanticsNode) {
        // Joins plain texts with any editable field content, so typed values also print.
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty() +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText))
        texts.forEach { println(it.text) }
        node.children.forEach { printTexts(it) }
    }

    private fun screenshot(file: File) {
        val window = rule.activity.window
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(window, Rect(0, 0, view.width, view.height), bitmap, {}, Handler(Looper.getMainLooper()))
        // Runs the copy's work queued on the main looper before the bitmap is written.
        shadowOf(Looper.getMainLooper()).idle()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }
}
