/*
 * Adapts a per-record content type function to the index-based form that lazy list items expect.
 */
package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord

class ItemsContentTypeLambda(private val contentType: (WeightRecord) -> Any?, private val items: List<WeightRecord>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
