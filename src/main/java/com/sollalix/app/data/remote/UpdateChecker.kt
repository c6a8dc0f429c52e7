/*
 * Fetches update metadata with an HTTP GET on the IO dispatcher and parses the JSON body into an
 * UpdateInfo. It returns null for a non-200 status, a network error or a parse error. Callers then
 * pass the result and their own version code to hasUpdate. hasUpdate compares versionCode only;
 * minVersionCode is parsed but not used there.
 */
package com.sollalix.app.data.remote

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 应用内更新检查。读取远端 version.json 中的更新元信息。
 */
object UpdateChecker {

    private const val UPDATE_URL = "https://updates.weighttracker.example/version.json"
    /**
     * Applies separately to connecting and to reading, so a stalled server ends the call after
     * about 10 s per phase and the catch returns null.
     */
    private const val TIMEOUT_MS = 10_000

    /**
     * 检查是否有新版本。
     * @return 新版本信息，请求失败或解析失败返回 null
     */
    suspend fun checkForUpdate(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            // The system property points the check at another server, such as stubs/update-server.
            val url = URL(System.getProperty("weightdiary.update.url") ?: UPDATE_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.requestMethod = "GET"
            conn.doInput = true

            // Reading responseCode sends the request; any status but 200, such as 404, yields null
            // without reading a body.
            val responseCode = conn.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return@withContext null
            }

            val json = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()

            // getInt and getString throw when versionCode, versionName or downloadUrl is missing,
            // which ends in the catch and null; releaseNotes falls back to an empty string and
            // minVersionCode to 0.
            val jsonObject = JSONObject(json)
            UpdateInfo(
                versionCode = jsonObject.getInt("versionCode"),
                versionName = jsonObject.getString("versionName"),
                downloadUrl = jsonObject.getString("downloadUrl"),
                releaseNotes = jsonObject.optString("releaseNotes", ""),
                minVersionCode = jsonObject.optInt("minVersionCode", 0),
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 比较版本号，判断是否需要更新。
     */
    fun hasUpdate(currentVersionCode: Int, updateInfo: UpdateInfo): Boolean {
        // Strictly greater, so equal codes mean no update; e.g. current 12 with remote 13 gives
        // true, remote 12 gives false.
        return updateInfo.versionCode > currentVersionCode
    }
}
