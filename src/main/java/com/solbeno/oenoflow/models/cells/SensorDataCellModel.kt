/*
 * Shows a MaintenanceSensor's id and its last and next calibration dates in a maintenance detail
 * row. The constructor passes the raw date strings, or "-" when they are absent. setupCell then
 * rewrites each date once the shared EMJSUtilsSingleton service returns its asynchronous
 * monthDayYear formatting, and the itemView tag guards each rewrite.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.models.data.MaintDataDetailCellViewModel
import com.solbeno.oenoflow.models.overrideTextColor
import com.cyrovel.MaintenanceSensor
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class SensorDataCellModel(model: MaintenanceSensor) : MaintDataDetailCellModel(MaintDataDetailCellViewModel(
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsSensorsIdLabel),
    model.id,
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsSensorsLastCalibrationDate),
    model.lastCalibrationDate?:"-",
    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsSensorsNextCalibrationDueDate),
    model.nextCalibrationDue?:"-",
    dataProp2OverrideTextColor = model.overrideTextColor
)

) {

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        super.setupCell(holder, position, context, payload)
        if (holder is MaintDataDetailCellModel.ViewHolder) {
            // A late result is applied only while the holder is still bound to this cell.
            holder.itemView.tag = this
            // The last calibration value is sent for formatting as is, including the "-"
            // placeholder when no date was given.
            EMJSUtilsSingleton.sharedService.monthDayYear(model.dataProp1Value) { formattedDate ->
                if (holder.itemView.tag === this@SensorDataCellModel)
                    holder.componentDataProp1.setup(model.dataProp1Label ?: "-",formattedDate,model.dataProp1OverrideTextColor)
            }
            // The due date is formatted only when it is present; otherwise its slot is set
            // straight to "-" with the same label and colour.
            model.dataProp2Value?.let {  calibrationDueDate ->
                EMJSUtilsSingleton.sharedService.monthDayYear(calibrationDueDate) { formattedDate ->
                    if (holder.itemView.tag === this@SensorDataCellModel)
                        holder.componentDataProp2.setup(model.dataProp2Label ?: "-",formattedDate,model.dataProp2OverrideTextColor)
                }
            }?:let {
                holder.componentDataProp2.setup(model.dataProp2Label ?: "-","-",model.dataProp2OverrideTextColor)
            }
        }
    }
}
