/*
 * Room queries over weight_records, whose dates are yyyy-MM-dd strings, so text order is date
 * order and substr(date, 1, 7) is the month. The Flow queries re-emit whenever the table changes,
 * and the single-row reads return null on an empty table.
 */
package com.sollalix.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface WeightDao {

    @Query("SELECT * FROM weight_records ORDER BY date DESC")
    fun getAllRecords(): Flow<List<WeightRecord>>

    /** 某月（yyyy-MM）的记录，最新的在前 */
    @Query("SELECT * FROM weight_records WHERE substr(date, 1, 7) = :yearMonth ORDER BY date DESC")
    fun getRecordsByMonth(yearMonth: String): Flow<List<WeightRecord>>

    @Query("SELECT * FROM weight_records WHERE date = :date")
    suspend fun getRecordByDate(date: String): WeightRecord?

    @Query("SELECT * FROM weight_records ORDER BY date ASC LIMIT 1")
    suspend fun getOldestRecord(): WeightRecord?

    @Query("SELECT * FROM weight_records ORDER BY date DESC LIMIT 1")
    suspend fun getLatestRecord(): WeightRecord?

    /** startDate 当天及以后的记录，最早的在前 */
    @Query("SELECT * FROM weight_records WHERE date >= :startDate ORDER BY date ASC")
    suspend fun getRecordsSince(startDate: String): List<WeightRecord>

    /**
     * The default conflict rule aborts, so inserting a date that is already stored throws.
     */
    @Insert
    suspend fun insert(record: WeightRecord)

    @Update
    suspend fun update(record: WeightRecord)

    /**
     * Inserts a new date or replaces the row for an existing one.
     */
    @Upsert
    suspend fun upsert(record: WeightRecord)

    @Delete
    suspend fun delete(record: WeightRecord)

    @Query("DELETE FROM weight_records")
    suspend fun deleteAll()
}
