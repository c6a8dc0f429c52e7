/*
 * Callable that deletes its captured record through the view model when invoked.
 */
package com.sollalix.app.ui.record

import com.sollalix.app.data.local.WeightRecord

class DeleteRecordAction(private val viewModel: RecordViewModel, private val record: WeightRecord) : () -> Unit {
    override fun invoke() {
        viewModel.deleteRecord(record)
    }
}
