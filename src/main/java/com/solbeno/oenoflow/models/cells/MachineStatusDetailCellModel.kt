/*
 * Binds one machine's status into a list row that shows either a skeleton placeholder or the live
 * data, chosen by the mutable display mode. The list framework creates the ViewHolder, calls
 * setupCell on each bind and unbindCell or cellRemoved when the row is released. Binding fills the
 * alert list, stop light, status and batch components, then applies the current style config. The
 * tap listeners are held here and dropped on removal.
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
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.AlertListComponent
import com.solbeno.oenoflow.components.machines.status.MachineBatchStatusDetailsComponent
import com.solbeno.oenoflow.components.machines.status.MachineStatusDetailsComponent
import com.solbeno.oenoflow.components.machines.status.StopLightComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.cyrovel.Machine
import com.cyrovel.getEmptyModel

class MachineStatusDetailCellModel(
    val model: Machine,
    private var btnViewLiveDataOnClickListener: OnRListItemTappedListener? = null,
    private var alertTappedListener: AlertListComponent.AlertItemTappedListener? = null,
    private val isInProductionMode: Boolean = false
) :
    RListItemModel(R.layout.item_machine_status_detail) {

    /**
     * Read on every setupCell call, so changing it only takes effect at the next bind; it defaults
     * to Data, and getLoadingCell switches it to Loading.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        // Binding happens only for this class's ViewHolder; any other holder falls through to the
        // style pass, which ignores it as well.
        if (holder is ViewHolder) {
            when (mode) {
                CellDisplayMode.Loading -> {
                    // In Loading mode no model field is read, so the empty machine from
                    // getLoadingCell never reaches the child components.
                    holder.skeletonLayout.showSkeleton()
                }
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()

                    // This null-or-empty check is what makes the later !! on alerts non-null; an
                    // empty list hides the alert card rather than showing an empty one.
                    if (!model.alerts.isNullOrEmpty()) {
                        holder.containerAlertList.setVisible(true)
                        holder.componentAlertList.setup(model.alerts!!, alertTappedListener)
                    } else {
                        holder.containerAlertList.setVisible(false)
                    }

                    // In production mode the stop light is hidden without calling its setup, so it
                    // keeps whatever state a previous bind left in it.
                    if (isInProductionMode) {
                        holder.componentStatusStopLight.setVisible(false)
                    } else {
                        // A null paused status is passed to the stop light as not paused.
                        holder.componentStatusStopLight.setup(model.runningStatus, model.pausedStatus ?: false)
                        holder.componentStatusStopLight.setVisible(true)
                    }
                    holder.componentMachineStatus.setup(model)
                    holder.componentMachineBatchStatus.setup(model)
                    // The lambda captures this bind's position, so a tap reports the position from
                    // the last bind. If the listener was cleared by cellRemoved, a tap calls
                    // nothing.
                    holder.btnViewLiveData.setOnClickListener {
                        btnViewLiveDataOnClickListener?.itemTapped(position, model)
                    }
                }
            }
        }

        // The style is applied after every bind in either mode. With no style config, background
        // and padding keep their layout or previous values.
        EMAppConfigManager.getStyleConfig()?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Clearing the click listener stops a recycled view from sending taps to this model.
            holder.btnViewLiveData.setOnClickListener(null)
            holder.componentAlertList.deInit()
        }
    }

    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.cellRemoved(holder, position)
        if (holder != null)
            // The holder is nullable here, so unbinding is skipped when there is no view.
            unbindCell(holder, position)
        // Dropping both listeners after removal means later taps or alert setups reach no
        // listener.
        btnViewLiveDataOnClickListener = null
        alertTappedListener = null
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            // Left and right take the RL padding and top takes the TB padding. Bottom is always 0,
            // so rows sit directly on one another.
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * Looks up every child view once at creation; the layout must contain each id with a
     * compatible view type.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val containerAlertList: CardView = v.findViewById(R.id.containerAlertList)
        val componentAlertList: AlertListComponent = v.findViewById(R.id.componentAlertList)
        val componentMachineStatus: MachineStatusDetailsComponent = v.findViewById(R.id.componentMachineStatus)
        val componentStatusStopLight: StopLightComponent = v.findViewById(R.id.componentStatusStopLight)
        val componentMachineBatchStatus: MachineBatchStatusDetailsComponent = v.findViewById(R.id.componentMachineBatchStatus)
        val btnViewLiveData: EMTextView = v.findViewById(R.id.btnViewLiveData)
    }

    companion object {
        fun getLoadingCell(): MachineStatusDetailCellModel {
            // The two null listeners and the default production flag mean this placeholder cell
            // never reacts to taps.
            return MachineStatusDetailCellModel(Machine.getEmptyModel(), null, null).apply {
                this.mode = CellDisplayMode.Loading
            }
        }
    }

}
