/*
 * Keys each weight record by its date for lazy list identity.
 */
package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord

object RecordDateKey : (WeightRecord) -> Any {
    override fun invoke(it: WeightRecord): Any = it.date
}
