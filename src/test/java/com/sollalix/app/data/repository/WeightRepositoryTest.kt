/*
 * Runs WeightRepository against the app's real Room database and PreferencesManager against real
 * SharedPreferences under Robolectric. Each test assumes it starts with no records and no saved
 * preferences. Results are checked by date strings or weights.
 */
package com.sollalix.app.data.repository

import com.sollalix.app.WeightTrackerApp
import com.sollalix.app.data.local.PreferencesManager
import com.sollalix.app.inPersian
import com.sollalix.app.util.DateUtils
import java.util.Calendar
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeightRepositoryTest {
    /**
     * Taken from the Application that Robolectric builds for each test.
     */
    private val repository = WeightTrackerApp.instance.repository

    /**
     * Returns the date N days before now as yyyy-MM-dd, so 0 gives today. Callers evaluate it
     * outside inPersian, so its digits stay ASCII.
     */
    private fun daysAgo(days: Int): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -days)
        return "%04d-%02d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun saveKeepsAnExistingRecordOverwriteAndUpsertReplaceIt() = runBlocking {
        // For a free date saveRecord returns null. For a taken date it returns the stored record
        // and leaves it unchanged, note included.
        assertNull(repository.saveRecord("2026-03-01", 70.0, "a"))
        val existing = repository.saveRecord("2026-03-01", 71.0, null)
        assertEquals(70.0, existing!!.weight, 0.0)
        assertEquals("a", repository.getRecordByDate("2026-03-01")!!.note)

        // overwriteRecord replaces every field, so the null note clears "a".
        repository.overwriteRecord("2026-03-01", 71.0, null)
        assertEquals(71.0, repository.getRecordByDate("2026-03-01")!!.weight, 0.0)
        assertNull(repository.getRecordByDate("2026-03-01")!!.note)

        repository.upsertRecord("2026-03-01", 72.0, "b")
        repository.upsertRecord("2026-03-02", 73.0, null)
        // Sorted here so the check does not depend on getAllRecords' descending order.
        assertEquals(listOf(72.0, 73.0), repository.getAllRecords().first().sortedBy { it.date }.map { it.weight })
    }

    @Test
    fun queriesAreBoundByMonthAndDate() = runBlocking {
        for (date in listOf("2026-02-28", "2026-03-15", "2026-03-01", "2026-04-01")) {
            repository.upsertRecord(date, 70.0, null)
        }
        // Only the March dates appear, newest first, while the edge days of the neighbouring
        // months stay out.
        assertEquals(listOf("2026-03-15", "2026-03-01"), repository.getRecordsByMonth("2026-03").first().map { it.date })
        // Persian digits in the default locale change neither the month nor the cutoff below
        assertEquals(listOf("2026-03-15", "2026-03-01"),
            inPersian { repository.getRecordsByMonth(DateUtils.yearMonthToString(2026, 3)).first() }.map { it.date })
        // The cutoff is inclusive, runs past the month's end, and lists the oldest first.
        assertEquals(listOf("2026-03-01", "2026-03-15", "2026-04-01"), repository.getRecordsSince("2026-03-01").map { it.date })
        assertEquals("2026-02-28", repository.getOldestRecord()!!.date)
        assertEquals("2026-04-01", repository.getLatestRecord()!!.date)

        repository.deleteAll()
        for (days in listOf(10, 7, 0)) repository.upsertRecord(daysAgo(days), 70.0, null)
        // Records sit at 10, 7 and 0 days ago. A 7-day window keeps the day exactly 7 days back
        // but not the one 10 days back, and a window of 0 keeps only today.
        assertEquals(listOf(daysAgo(7), daysAgo(0)), repository.getBmiRecords(7).map { it.date })
        assertEquals(listOf(daysAgo(7), daysAgo(0)), inPersian { repository.getBmiRecords(7) }.map { it.date })
        assertEquals(listOf(daysAgo(0)), repository.getBmiRecords(0).map { it.date })
    }

    @Test
    fun deleteRecordRemovesOnlyThatRecordAndDeleteAllEmpties() = runBlocking {
        repository.upsertRecord("2026-03-01", 70.0, null)
        repository.upsertRecord("2026-03-02", 71.0, null)
        // Deletes by the fetched record, leaving the other date alone.
        repository.deleteRecord(repository.getRecordByDate("2026-03-01")!!)
        assertEquals(listOf("2026-03-02"), repository.getAllRecords().first().map { it.date })
        repository.deleteAll()
        assertTrue(repository.getAllRecords().first().isEmpty())
        assertNull(repository.getLatestRecord())
    }

    @Test
    fun preferencesSurviveANewManager() = runBlocking {
        // Before anything is saved, a fresh manager reads the defaults: 170 cm and not
        // initialized.
        val first = PreferencesManager(WeightTrackerApp.instance)
        assertFalse(first.preferencesFlow.first().initialized)
        assertEquals(170f, first.preferencesFlow.first().heightCm)
        first.savePreferences(heightCm = 180f, targetWeightKg = 70f)
        assertEquals(180f, first.preferencesFlow.first().heightCm)
        // A second manager reads only SharedPreferences, so this proves the save was stored and
        // not just pushed into the first manager's flow.
        val again = PreferencesManager(WeightTrackerApp.instance).preferencesFlow.first()
        assertTrue(again.initialized)
        assertEquals(180f, again.heightCm)
        assertEquals(70f, again.targetWeightKg)
    }
}
