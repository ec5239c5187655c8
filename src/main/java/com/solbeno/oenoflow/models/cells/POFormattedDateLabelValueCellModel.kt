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
            // The model value is left untouched, so every bind formats the original text. The
            // callback only writes to the holder if it is still bound to this model.
            holder.tvTvValue.tag = model
            EMJSUtilsSingleton.sharedService.formatMonthYear(model.value) { fmtDate ->
                if (holder.tvTvValue.tag === model) {
                    holder.tvTvValue.text = fmtDate
                }
            }
        }
    }
}
