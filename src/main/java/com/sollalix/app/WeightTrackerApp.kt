/*
 * Application that builds the Room-backed repository and the preferences manager on first use, and
 * exposes itself through a static instance for code that has no Context.
 */
package com.sollalix.app

import android.app.Application
import androidx.room.Room
import com.sollalix.app.data.local.PreferencesManager
import com.sollalix.app.data.local.WeightDatabase
import com.sollalix.app.data.repository.WeightRepository

class WeightTrackerApp : Application() {

    val repository by lazy {
        WeightRepository(Room.databaseBuilder(this, WeightDatabase::class.java, "weight_diary.db").build().weightDao())
    }

    val preferencesManager by lazy { PreferencesManager(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /**
         * Reading it before onCreate has run throws.
         */
        lateinit var instance: WeightTrackerApp
            private set
    }
}
