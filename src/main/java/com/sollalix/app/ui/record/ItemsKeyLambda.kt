/*
 * Turns a per-record key function into an index-based key for lazy list items.
 */
package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord

class ItemsKeyLambda(private val key: (WeightRecord) -> Any, private val items: List<WeightRecord>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
