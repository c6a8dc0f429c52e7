/*
 * Room database holding only the weight_records table, at schema version one.
 */
package com.sollalix.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [WeightRecord::class], version = 1, exportSchema = false)
abstract class WeightDatabase : RoomDatabase() {
    abstract fun weightDao(): WeightDao
}
