/*
 * Drives the settings tab: saving height and target, refusing bad input, and the update check and
 * download. Version data is served by a JDK HttpServer on a loopback port chosen for each test. A
 * system property, set before the tab opens, points the update check at that server. The download
 * is checked through Robolectric's shadow DownloadManager.
 */
package com.sollalix.app.ui.settings

import android.app.DownloadManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.sollalix.app.MainActivity
import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.waitForNoText
import com.sollalix.app.waitForText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val prefs get() = WeightTrackerApp.instance.preferencesManager.preferencesFlow.value

    /** The update server: answers version.json with [body]. */
    private var body = ""
    /**
     * Port 0 lets the system pick a free port, which is read back through server.address. A new
     * server starts with each test instance and is stopped afterwards.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The handler reads body on every request, so a test can change the answer between checks.
        createContext("/version.json") { exchange ->
            val bytes = body.toByteArray()
            // The length is counted in UTF-8 bytes, which the Chinese notes make larger than the
            // character count.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * versionName is 2.<code>, so code 3 appears as v2.3.
     */
    private fun version(code: Int, url: String = "http://127.0.0.1/weight-diary.apk") =
        """{"versionCode": $code, "versionName": "2.$code", "downloadUrl": "$url", "releaseNotes": "修复若干问题"}"""

    @Before
    fun openSettings() {
        // Set before the tab opens, so it is in place before any update check.
        System.setProperty("weightdiary.update.url", "http://127.0.0.1:${server.address.port}/version.json")
        rule.onNodeWithText("我的").performClick()
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty("weightdiary.update.url")
    }

    private fun enter(height: String, target: String) {
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(height)
        rule.onAllNodes(hasSetTextAction())[1].performTextReplacement(target)
    }

    private fun checkUpdate() = rule.onNodeWithText("检查更新").performScrollTo().performClick()

    @Test
    fun saveStoresHeightAndTargetAndTheToastGoes() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        runBlocking { WeightTrackerApp.instance.repository.upsertRecord(today, 81.0, null) }
        enter("180", "70.5")
        // With the clock held, the toast's lifetime is stepped by hand.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("保存设置").performClick()
        rule.waitUntil { prefs.initialized }
        assertEquals(180f, prefs.heightCm)
        assertEquals(70.5f, prefs.targetWeightKg)
        // The toast is still shown one second after saving and gone after two.
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("身高已保存").assertExists()
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("身高已保存").assertDoesNotExist()
        rule.mainClock.autoAdvance = true
        rule.onNodeWithText("180 cm").assertExists()
        rule.onNodeWithText("记录").performClick()
        // The record tab uses the new height: 81 / 1.8² = 81 / 3.24 = 25.0, labelled overweight.
        rule.waitForText("BMI 25.0 · 超重")
    }

    @Test
    fun badInputSavesNothing() {
        // A 301 cm height and a non-numeric target are each refused, so nothing is stored.
        enter("301", "70")
        rule.onNodeWithText("保存设置").performClick()
        enter("180", "abc")
        rule.onNodeWithText("保存设置").performClick()
        rule.onNodeWithText("身高已保存").assertDoesNotExist()
        assertFalse(prefs.initialized)
    }

    @Test
    fun updateCheckShowsNewVersionUpToDateOrFailure() {
        // Code 3 shows the new-version dialog with its notes, and code 2 shows the up-to-date
        // message.
        body = version(3)
        checkUpdate()
        rule.waitForText("发现新版本 v2.3")
        rule.onNodeWithText("修复若干问题").assertExists()
        rule.onNodeWithText("稍后再说").performClick()

        body = version(2)
        checkUpdate()
        rule.waitForText("已是最新版本")
        rule.onNodeWithText("好的").performClick()

        // JSON lacking versionName and releaseNotes is reported as a failure.
        body = """{"versionCode": 3, "downloadUrl": "http://127.0.0.1/a.apk"}"""
        checkUpdate()
        rule.waitForText("检查更新失败")
        // With the server stopped, the retry fails again and shows the connection message.
        server.stop(0)
        rule.onNodeWithText("重试").performClick()
        rule.waitForText("检查更新失败")
        rule.onNodeWithText("无法连接更新服务器").assertExists()
    }

    @Test
    fun updateNowEnqueuesTheDownload() {
        // Nothing needs to listen on this port, since only the enqueued request is inspected.
        body = version(3, "http://127.0.0.1:8765/weight-diary-2.3.apk")
        checkUpdate()
        rule.waitForText("立即更新")
        rule.onNodeWithText("立即更新").performClick()
        rule.waitForNoText("发现新版本 v2.3")
        val dm = shadowOf(rule.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, dm.requestCount)
        val request = shadowOf(dm.getRequest(0))
        assertEquals("http://127.0.0.1:8765/weight-diary-2.3.apk", request.uri.toString())
        assertEquals("体重日记更新", request.title)
        // The destination ends with the URL's file name.
        assertTrue(request.destination.toString().endsWith("weight-diary-2.3.apk"))

        // A non-HTTP scheme makes the download fail without enqueuing a new request.
        body = version(3, "ftp://127.0.0.1/weight-diary-2.3.apk")
        checkUpdate()
        rule.onNodeWithText("立即更新").also { rule.waitForText("立即更新") }.performClick()
        rule.waitForText("下载失败", substring = true)
        assertEquals(1, dm.requestCount)
    }
}
