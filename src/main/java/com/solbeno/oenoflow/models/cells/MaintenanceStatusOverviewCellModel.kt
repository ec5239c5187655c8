/*
 * Binds a maintenance overview row in a recycler list. The row shows either a skeleton placeholder
 * or the machine's alerts, time since the last alarm, maintenance and membrane status and
 * last-serviced month. The companion builds the placeholder cell from an all-null view model in
 * Loading mode with a section title. setupCell branches on mode and then applies the global style
 * config through styleDidUpdate. ViewHolder looks up its child views once, so each rebind only
 * writes values.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.visible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.components.AlertListComponent
import com.solbeno.oenoflow.components.DisplayLabelComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MaintenanceStatusOverviewCellViewModel
import com.cyrovel.getColor
import com.cyrovel.getLabel
import com.cyrovel.apimodels.AlertType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MaintenanceStatusOverviewCellModel(val model: MaintenanceStatusOverviewCellViewModel) : RListItemModel(R.layout.item_maintenancestatusoverview) {

    /**
     * Defaults to Data. getLoadingCell switches it to Loading, and setupCell reads it on every
     * bind, so a change takes effect at the next bind.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    companion object {
        /**
         * Alerts is an empty list rather than null, and every other field is null. In Data mode
         * such a model would show the alert card with no rows and "-" in every label.
         */
        fun getLoadingCell(): RListItemModel {
            val model = MaintenanceStatusOverviewCellModel(MaintenanceStatusOverviewCellViewModel(
                    alerts = mutableListOf(),
                    hourSinceLastAlarm = null,
                    maintenanceStatus = null,
                    membraneStatus = null,
                    lastServiced = null,
                    filterEndLife = null,
                    totalPumpHour = null
            ))
            // In Loading mode setupCell only shows the skeleton and binds no values.
            model.mode = CellDisplayMode.Loading
            model.setSectionName(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceDetailsTitle))
            return model
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        // The type check guards every view access. A holder of another type still reaches the
        // style pass at the end, which repeats the check.
        if(holder is ViewHolder){

            when(mode){
                CellDisplayMode.Loading -> {
                    holder.skeletonLayout.showSkeleton()
                }
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()
                    // The card is hidden first because holders are recycled. Otherwise a holder
                    // that showed alerts for another cell would keep the card visible when this
                    // model's alerts are null. A non-null but empty list still shows the card.
                    holder.containerAlertList.visible = false
                    model.alerts?.let { alerts ->

                        holder.containerAlertList.visible = true
                        // Only alarm and reminder types are accepted. The filter call returns the
                        // component, so the alerts are handed to setup in the same chain.
                        holder.componentAlertList
                                .setAcceptableAlertTypes(
                                    mutableListOf(
                                        AlertType.alarm,
                                        AlertType.reminder
                                    )
                                )
                                .setup(alerts)
                    }

                    // Each missing value falls back to "-". For the status rows the color
                    // argument, a color resource id, falls back to txtValueColor. For example, a
                    // null membraneStatus shows "-" in the default value color.
                    holder.componentTimeSinceLastAlarm.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemLastAlarm), model.hourSinceLastAlarm ?: "-")
                    holder.componentMaintStatus.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemMaintenanceStatusMobile),
                            model.maintenanceStatus?.getLabel() ?: "-",
                            model.maintenanceStatus?.getColor() ?: R.color.txtValueColor
                    )
                    holder.componentMembraneStatus.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemMembraneStatus),
                            model.membraneStatus?.getLabel() ?: "-",
                            model.membraneStatus?.getColor() ?: R.color.txtValueColor)

                    // The "-" placeholder is written right away, so a recycled holder doesn't keep
                    // another cell's date while formatMonthYear runs. The callback then rewrites
                    // the same label with the formatted month and year.
                    holder.componentLastServiced.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOverviewLastServiced), "-")
                    EMJSUtilsSingleton.sharedService.formatMonthYear(model.lastServiced) { formattedDateString ->
                        holder.componentLastServiced.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceOverviewLastServiced), formattedDateString)
                    }
                }
            }
        }


        // Runs in both modes, after the values are bound. With no style config loaded, the row
        // keeps its layout defaults.
        EMAppConfigManager.styleConfig?.let { styleConfig ->
            styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if(holder is ViewHolder){

        }
    }

    /**
     * Also reached when the style config changes. The skeleton and the container get the same row
     * background, so the placeholder matches the data row.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if(holder is ViewHolder){

            holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // Top/bottom and left/right padding come from separate style values, each converted
            // from dp to pixels for this context.
            val vertPadding = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val horizontalPadding = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            holder.cellContainer.setPadding(horizontalPadding, vertPadding, horizontalPadding, vertPadding)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun getHash(): String {
        return ""
    }

    override fun setHash(value: String) {
    }


    /**
     * Resolves the child views once, when the row view is created, so each bind only writes values
     * into them.
     */
    class ViewHolder(v: View): SimpleViewHolder(v) {
        val skeletonLayout = v.findViewById<SkeletonLayout>(R.id.skeletonLayout)
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val maintDetailsContainer2: LinearLayout = v.findViewById(R.id.maintDetailsContainer2)

        val containerAlertList: CardView = v.findViewById(R.id.containerAlertList)
        val componentAlertList: AlertListComponent = v.findViewById(R.id.componentAlertList)

        val componentTimeSinceLastAlarm: DisplayLabelComponent = v.findViewById(R.id.componentTimeSinceLastAlarm)
        val componentMaintStatus: DisplayLabelComponent = v.findViewById(R.id.componentMaintStatus)
        val componentMembraneStatus: DisplayLabelComponent = v.findViewById(R.id.componentMembraneStatus)

        val componentLastServiced: DisplayLabelComponent = v.findViewById(R.id.componentLastServiced)
        val componentFilterEndOfLife: DisplayLabelComponent = v.findViewById(R.id.componentFilterEndOfLife)
        val componentTotalPumpTime: DisplayLabelComponent = v.findViewById(R.id.componentTotalPumpTime)
    }
}
