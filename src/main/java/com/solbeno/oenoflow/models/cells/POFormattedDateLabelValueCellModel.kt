package com.solbeno.oenoflow.models.cells

import android.content.Context

import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.models.data.POLabelValueCellViewModel

/**
 * Label/value row whose value is reformatted as month and year after the normal bind.
 */
open class POFormattedDateLabelValueCellModel(model: POLabelValueCellViewModel) : POLabelValueCellModel(model) {
    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        super.setupCell(holder, position, context, payload)

        if (holder is ViewHolder) {
            // The formatted string replaces the model value, so later binds format the
            // already-formatted text again. The callback writes to the holder captured here, which
            // may have been recycled for another row by the time it runs.
            EMJSUtilsSingleton.sharedService.formatMonthYear(model.value) { fmtDate ->
                model.value = fmtDate

                holder.tvTvValue.text = fmtDate
            }
        }
    }
}
