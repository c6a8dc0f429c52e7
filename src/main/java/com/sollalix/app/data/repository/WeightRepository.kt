/*
 * Wraps WeightDao for weight records looked up by a date string, passing reads straight through
 * and adding three write policies. saveRecord inserts only when the date has no record, and
 * otherwise returns the existing record. overwriteRecord always updates, and upsertRecord writes
 * whether or not a record exists. Each write stamps createdAt with the current time. getBmiRecords
 * turns a day count into a cutoff date string for getRecordsSince.
 */
package com.sollalix.app.data.repository

import com.sollalix.app.data.local.WeightDao
import com.sollalix.app.data.local.WeightRecord
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.Flow

class WeightRepository(private val dao: WeightDao) {

    fun getAllRecords(): Flow<List<WeightRecord>> = dao.getAllRecords()

    fun getRecordsByMonth(yearMonth: String): Flow<List<WeightRecord>> =
        dao.getRecordsByMonth(yearMonth)

    suspend fun getRecordByDate(date: String): WeightRecord? = dao.getRecordByDate(date)

    suspend fun getOldestRecord(): WeightRecord? = dao.getOldestRecord()

    suspend fun getLatestRecord(): WeightRecord? = dao.getLatestRecord()

    suspend fun getRecordsSince(startDate: String): List<WeightRecord> =
        dao.getRecordsSince(startDate)

    /**
     * 保存记录（仅插入，不覆盖已存在的记录）。
     * @return 如果该日期已有记录则返回已有记录，否则返回 null（表示插入成功）
     */
    suspend fun saveRecord(date: String, weight: Double, note: String?): WeightRecord? {
        // A null return means a new record was inserted; a non-null return is the untouched
        // existing record, so the caller can offer overwriteRecord instead.
        val existing = dao.getRecordByDate(date)
        return if (existing != null) {
            // 已存在，返回已有记录供上层提示
            existing
        } else {
            dao.insert(WeightRecord(
                date = date,
                weight = weight,
                note = note,
                createdAt = System.currentTimeMillis(),
            ))
            null
        }
    }

    /** 直接覆盖已存在的同日记录 */
    suspend fun overwriteRecord(date: String, weight: Double, note: String?) {
        // createdAt is set to now rather than kept from the stored record, so an overwrite
        // replaces the original creation time.
        dao.update(WeightRecord(
            date = date,
            weight = weight,
            note = note,
            createdAt = System.currentTimeMillis(),
        ))
    }

    /** 不管有没有都保存（upsert） */
    suspend fun upsertRecord(date: String, weight: Double, note: String?) {
        // Unlike saveRecord, this needs no prior lookup and never reports an existing record.
        dao.upsert(WeightRecord(
            date = date,
            weight = weight,
            note = note,
            createdAt = System.currentTimeMillis(),
        ))
    }

    suspend fun deleteRecord(record: WeightRecord) = dao.delete(record)

    suspend fun deleteAll() = dao.deleteAll()

    /** 获取最近 lastDays 天内的记录，用于BMI计算 */
    suspend fun getBmiRecords(lastDays: Int): List<WeightRecord> {
        val cal = Calendar.getInstance()
        // Calendar rolls across month and year boundaries, so the 3rd of a month minus 7 days
        // lands in the previous month. The time of day is kept but later ignored, since only the
        // date fields are formatted.
        cal.add(Calendar.DAY_OF_YEAR, -lastDays)
        // Calendar.MONTH is zero-based, hence the +1; zero padding keeps the yyyy-MM-dd form, so
        // the string sorts in date order. Locale.US keeps the digits ASCII, as in the stored dates.
        val dateStr = String.format(Locale.US, "%04d-%02d-%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
        )
        // With lastDays 0 the cutoff is today's date.
        return dao.getRecordsSince(dateStr)
    }
}
