package com.sollalix.app.data.remote

/**
 * 版本更新信息数据类。
 */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val downloadUrl: String,
    val releaseNotes: String,
    val minVersionCode: Int,
)
