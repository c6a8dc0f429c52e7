package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord
import kotlin.jvm.internal.Lambda

/**
 * Keys list rows by date, so one list must never hold duplicate dates.
 */
object RecordDateKey : Lambda<Any>(1), (WeightRecord) -> Any {
    override fun invoke(it: WeightRecord): Any = it.date
}
