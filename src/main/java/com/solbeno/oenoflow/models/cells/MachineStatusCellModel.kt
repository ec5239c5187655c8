/*
 * Binds a machine status view model to a list row, which shows either a skeleton placeholder or
 * the machine's data. setupCell branches on mode. In Data mode it fills the name, the status label
 * and the amount, progress and alert widgets. It then hides the optional widgets and shows again
 * only those that the production status calls for. Both modes end by applying the global style
 * config through styleDidUpdate. unbindCell and cellRemoved undo the click and alert wiring, and
 * both the sort key and the hash come from machineId.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.solbeno.oenoflow.components.machines.status.MachineProgressComponent
import com.solbeno.oenoflow.components.overlay.OverlayDropdownItem
import com.solbeno.oenoflow.models.color
import com.solbeno.oenoflow.models.label
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineStatusCellViewModel
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

import java.util.ArrayList

/**
 * The alert listener is handed to the alert list on every Data bind, and it is a var so
 * cellRemoved can drop it.
 */
open class MachineStatusCellModel(val model: MachineStatusCellViewModel, private var alertTappedListener: AlertListComponent.AlertItemTappedListener? = null) : OverlayDropdownItem(R.layout.item_machine) {
    /**
     * Data and Loading each have a branch in setupCell; any other value leaves the views
     * untouched, although styling is still applied.
     */
    var mode : CellDisplayMode = CellDisplayMode.Data
    
    /**
     * Returns the same string as getHash, so both ordering and identity rest on machineId alone.
     */
    override fun getSortKey(): String {
        return model.machineId.toString()
    }

    // The hash is always derived from the machine id
    override fun setHash(value: String) {

    }

    override fun getHash(): String {
        return model.machineId.toString()
    }

    companion object {
        /**
         * Every field is null and the alert list is empty, so mode must be Loading: setupCell then
         * only shows the skeleton and never reaches the force-unwraps of the Data branch.
         */
        fun getLoadingCell(): RListItemModel {
            val model = MachineStatusCellModel(MachineStatusCellViewModel(null, null, null, null, null, null, null, null, ArrayList()))
            model.mode = CellDisplayMode.Loading
            model.sectionName = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesTitle)
            return model
        }
    }

    /**
     * The click lambda reads this field when the row is tapped, not when it is bound, so a
     * listener set after binding still receives taps until cellRemoved clears it.
     */
    private var onItemClickListener: OnRListItemTappedListener? = null

    /**
     * Returns this so the call can be chained where the item is built.
     */
    override fun setOnClickAction(listener: OnRListItemTappedListener): OverlayDropdownItem {
        this.onItemClickListener = listener
        return this
    }

    // Called every time a new cell of this type is needed, should return a View Holder
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        if (holder is ViewHolder) {
            with(holder) {
                when (mode) {
                    CellDisplayMode.Data -> {
                        skeletonLayout.showOriginal()
                        tvTvMachineName.text = model.machineName
                        // Replaces the name view's layout params with wrap-content width and
                        // height on every bind.
                        tvTvMachineName.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // A null prodStatus sets the text to null and leaves the text color
                        // unchanged.
                        tvTvProdStatus.text = model.prodStatus?.label(context)

                        if (model.prodStatus != null) {
                            tvTvProdStatus.setTextColor(ContextCompat.getColor(context, model.prodStatus!!.color))
                        }

                        // processedAmount and remainingAmount are force-unwrapped, so a Data-mode
                        // model must have both non-null or the bind throws a NullPointerException.
                        componentProcessedAmount.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemProcessed), model.processedAmount!!)

                        componentRemainingAmount.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemRemaining), model.remainingAmount!!)

                        if (model.prodStatus != null) {
                            componentMachineProgress.setup(model.percentComplete, model.prodStatus!!)
                        }

                        // A null alert list skips setup, so the component keeps whatever state it
                        // already had.
                        if (model.alerts != null) {
                            componentAlertList.setup(model.alerts!!, alertTappedListener)
                        }

                        // Captures the position at bind time and passes it along with the model
                        // when the row is tapped.
                        holder.itemView.setOnClickListener {
                            onItemClickListener?.itemTapped(position, model)
                        }

                        // The tint is green only when autoPilot is exactly true; both null and
                        // false give gray.
                        ivAutoPilot.setColorFilter(ContextCompat.getColor(context, if (model.autoPilot != null && model.autoPilot == true) R.color.greenPrimary else R.color.grayPrimary), PorterDuff.Mode.SRC_ATOP)

                        // Hides every optional widget first so that each bind starts from the same
                        // state, whatever a recycled holder showed before; the alert container is
                        // always visible.
                        ivAutoPilot.setVisible(false)
                        componentProcessedAmount.setVisible(false)
                        componentRemainingAmount.setVisible(false)
                        componentMachineProgress.setVisible(false)
                        containerAlertList.setVisible(true)

                        // running shows processed, remaining and progress, plus the autopilot icon
                        // when autoPilot is true. pausedByAlert shows the same three widgets but
                        // never the icon. cleaning shows remaining, progress and the optional
                        // icon. Any other or null status shows only the alert list.
                        when (model.prodStatus) {
                            RunningStatus.running -> {
                                ivAutoPilot.setVisible(if (model.autoPilot != null && model.autoPilot == true) true else false)
                                componentProcessedAmount.setVisible(true)
                                componentRemainingAmount.setVisible(true)
                                componentMachineProgress.setVisible(true)
                            }
                            RunningStatus.pausedByAlert -> {
                                componentProcessedAmount.setVisible(true)
                                componentRemainingAmount.setVisible(true)
                                componentMachineProgress.setVisible(true)
                            }
                            RunningStatus.cleaning -> {
                                ivAutoPilot.setVisible(if (model.autoPilot != null && model.autoPilot == true) true else false)
                                componentRemainingAmount.setVisible(true)
                                componentMachineProgress.setVisible(true)
                            }
                            else -> {

                            }
                        }

                        // Overrides the status table: for example, running with percentComplete 0
                        // still shows both amounts but hides the progress bar.
                        if (model.percentComplete == null || model.percentComplete == 0) {
                            componentMachineProgress.setVisible(false)
                        }
                    }
                    CellDisplayMode.Loading -> {
                        skeletonLayout.showSkeleton()
                    }
                    else -> {
                    }
                }
            }
        }
        // Runs after both modes, so a loading row's skeleton is styled too; with no style config
        // the layout's defaults remain.
        val styleConfig = EMAppConfigManager.styleConfig
        if (styleConfig != null) {
            this.styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    /**
     * Also called from cellRemoved, and it clears only the click handler and the alert list, not
     * the displayed data.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            with(holder) {
                holder.itemView.setOnClickListener(null)
                componentAlertList.deInit()
            }
        }
    }

    /**
     * After unbinding, both listeners are set to null; a later setupCell on this model would pass
     * a null alert listener and make taps do nothing.
     */
    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.cellRemoved(holder, position)
        holder?.let {
            unbindCell(it, position)
        }
        this.alertTappedListener = null
        this.onItemClickListener = null
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            with(holder) {
                // The skeleton and the container get the same row background, so switching between
                // loading and data does not change the row's color.
                skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
                cellContainer.setBackgroundColor(style.listRowBackgroundColor)

                // Style paddings are given in dp and converted to pixels, then applied
                // symmetrically: left and right share one value, top and bottom the other.
                val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
                val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)

                cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

                tvTvMachineName.setTextColor(style.listRowTextTitleColor)
                tvTvMachineName.setTextSize(style.listRowFontSize)
                tvTvMachineName.setTypeface(Typeface.DEFAULT_BOLD)

                // The status text uses the section font size rather than the row size, and its
                // color still comes from the status set in setupCell.
                tvTvProdStatus.setTextSize(style.listSectionFontSize)
                tvTvProdStatus.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }
    }

    // View holder for the cell which gives us references to view components of the cell
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        /**
         * The views are looked up once when the holder is created and reused on every bind of a
         * recycled row.
         */
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)

        val tvTvMachineName: EMTextView = v.findViewById(R.id.tvTvMachineName)
        val ivAutoPilot: ImageView = v.findViewById(R.id.ivAutoPilot)
        val tvTvProdStatus: EMTextView = v.findViewById(R.id.tvTvProdStatus)

        val componentProcessedAmount: DisplayLabelComponent = v.findViewById(R.id.componentProcessedAmount)
        val componentRemainingAmount: DisplayLabelComponent = v.findViewById(R.id.componentRemainingAmount)

        val componentMachineProgress: MachineProgressComponent = v.findViewById(R.id.componentMachineProgress)

        val containerAlertList: CardView = v.findViewById(R.id.containerAlertList)
        val componentAlertList: AlertListComponent = v.findViewById(R.id.componentAlertList)
    }
}
