/*
 * Binds a machine maintenance summary into a list row: name, production status, time since last
 * alarm, maintenance and membrane status, plus an optional alert list. Like other cells it has a
 * Data mode and a skeleton Loading mode, and it ends each `setupCell` by applying the current
 * global style config if one exists. The row click and alert tap listeners are held by the model.
 * `unbindCell` detaches the click listener and deinitialises the alert list. `cellRemoved` unbinds
 * and then drops both listeners, so a holder still attached afterwards no longer reaches them.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.AlertListComponent
import com.solbeno.oenoflow.components.DisplayLabelComponent
import com.solbeno.oenoflow.models.color
import com.solbeno.oenoflow.models.label
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineMaintenanceCellViewModel
import com.cyrovel.getColor
import com.cyrovel.getLabel
import com.cyrovel.apimodels.AlertType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineMaintenanceCellModel(val model: MachineMaintenanceCellViewModel,
                                  private var onItemClickListener: OnRListItemTappedListener? = null,
                                  private var alertTappedListener: AlertListComponent.AlertItemTappedListener? = null) :
        RListItemModel(layoutResId = R.layout.item_machinemaintenance) {

    /**
     * Defaults to real data; `loadingCell` is the only place here that sets Loading.
     */
    var mode = CellDisplayMode.Data

    companion object {
        /**
         * Each access builds a new placeholder whose view model is all null with an empty alert
         * list, and it carries the localized machines title as its section name.
         */
        val loadingCell: RListItemModel
            get()
            {
                val model = MachineMaintenanceCellModel(MachineMaintenanceCellViewModel(null, null, null, null, null, null, null, ArrayList()))
                model.mode = CellDisplayMode.Loading
                model.setSectionName(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesTitle))
                return model
            }
    }

    /**
     * In Data mode every field is rewritten, so values left over from a previous row on a recycled
     * holder are replaced.
     */
    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?)
    {
        if (holder is ViewHolder)
        {
            when(mode)
            {
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()
                    holder.tvTvMachineName.text = model.machineName
                    // A null status leaves the text null, and the colour then falls back to
                    // `txtValueColor`.
                    holder.tvTvProdStatus.text = model.prodStatus?.label(context)
                    holder.tvTvProdStatus.setTextColor(ContextCompat.getColor(context, model.prodStatus?.color?:R.color.txtValueColor))
                    // A missing time is shown as "-" rather than left empty.
                    holder.componentTimeSinceLastAlarm.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemLastAlarm),
                            model.timeSinceLastAlarm ?: "-")
                    // A null maintenance status shows "-" in `txtValueColor`; the membrane status
                    // below follows the same fallback.
                    holder.componentMaintStatus.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemMaintenanceStatusMobile),
                            model.maintStatus?.getLabel() ?: "-",
                            model.maintStatus?.getColor()?:R.color.txtValueColor)
                    holder.componentMembraneStatus.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemMembraneStatus),
                            model.membraneStatus?.getLabel() ?: "-",
                            model.membraneStatus?.getColor()?:R.color.txtValueColor)
                    // Alerts
                    holder.containerAlertList.setVisible(false)
                    // The container was just hidden, so a recycled holder cannot keep a previous
                    // row's alerts. It is shown whenever `alerts` is non-null, including an empty
                    // list.
                    model.alerts?.let {
                        holder.containerAlertList.setVisible(true)
                        // Alarm and reminder are passed as the acceptable alert types before the
                        // alerts and tap listener are handed over.
                        holder.componentAlertList.setAcceptableAlertTypes(mutableListOf(AlertType.alarm, AlertType.reminder))
                                .setup(it, alertTappedListener)
                    }

                    // setup onClick
                    holder.itemView.setOnClickListener {
                        // Reports the position captured at bind time. After `cellRemoved` has
                        // nulled the listener, a tap does nothing.
                        onItemClickListener?.itemTapped(position, model)
                    }
                }
                CellDisplayMode.Loading -> holder.skeletonLayout.showSkeleton()
            }
        }
        // Runs in both modes and for any holder type, because `styleDidUpdate` does its own type
        // check. With no style config, no styling is applied.
        EMAppConfigManager.styleConfig?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int)
    {
        if (holder is ViewHolder)
        {
            // Removing the lambda stops it from keeping this model reachable through the holder.
            holder.itemView.setOnClickListener(null)
            holder.componentAlertList.deInit()
        }
    }

    /**
     * The order is: base cleanup, then unbind if a holder is given, then clear the listeners even
     * when the holder is null.
     */
    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.cellRemoved(holder, position)
        holder?.let {
            unbindCell(holder, position)
        }
        this.onItemClickListener = null
        this.alertTappedListener = null
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig)
    {
        if (holder is ViewHolder) {
            // The skeleton gets the row colour too, so the placeholder blends with real rows.
            holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            // Paddings come from dp style values, with TB applied to top and bottom and RL to left
            // and right.
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)
            holder.tvTvMachineName.setTextColor(style.listRowTextTitleColor)
            holder.tvTvMachineName.textSize = style.listRowFontSize
            holder.tvTvMachineName.typeface = Typeface.DEFAULT_BOLD

            // The production status uses the section font size rather than the row size, in bold
            // like the name.
            holder.tvTvProdStatus.textSize = style.listSectionFontSize
            holder.tvTvProdStatus.typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * All instances share the same empty hash, and `setHash` ignores its value.
     */
    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    /**
     * Each lookup uses `!!`, so a layout missing any id fails at holder creation. Here
     * `cellContainer` is a LinearLayout and the alert container is the CardView.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout = v.findViewById<SkeletonLayout>(R.id.skeletonLayout)!!
        val cellContainer = v.findViewById<LinearLayout>(R.id.cellContainer)!!
        val tvTvMachineName= v.findViewById<EMTextView>(R.id.tvTvMachineName)!!
        val tvTvProdStatus= v.findViewById<EMTextView>(R.id.tvTvProdStatus)!!
        val componentTimeSinceLastAlarm= v.findViewById<DisplayLabelComponent>(R.id.componentTimeSinceLastAlarm)!!
        val componentMaintStatus= v.findViewById<DisplayLabelComponent>(R.id.componentMaintStatus)!!
        val componentMembraneStatus= v.findViewById<DisplayLabelComponent>(R.id.componentMembraneStatus)!!
        val componentAlertList= v.findViewById<AlertListComponent>(R.id.componentAlertList)!!
        val containerAlertList= v.findViewById<CardView>(R.id.containerAlertList)!!
    }
}
