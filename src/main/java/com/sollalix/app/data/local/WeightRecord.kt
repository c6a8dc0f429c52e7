package com.sollalix.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** 一天一条体重记录，date 为 yyyy-MM-dd */
@Entity(tableName = "weight_records")
data class WeightRecord(
    @PrimaryKey val date: String,
    val weight: Double,
    val note: String?,
    val createdAt: Long,
)
