/*
 * Binds a snapshot of live machine readings into one list row that shows either a skeleton
 * placeholder or the readings themselves. The mode field picks the branch in setupCell. In Data
 * mode the last-update component is filled, either through an asynchronous relative-time formatter
 * or with a fixed display, and each string field is copied into its view. styleDidUpdate applies
 * background and padding apart from data binding. The companion builds a loading cell whose fields
 * are all "-" and whose mode is Loading, so it renders as a skeleton until a data cell replaces
 * it.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.components.machines.hmi.DotIndicatorComponent
import com.solbeno.oenoflow.components.machines.status.MachineStatusLastUpdatedComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineLiveDataStatusCellViewModel
import com.solbeno.oenoflow.models.data.RelativeTimeDisplay

/**
 * Holds the view model whose values setupCell writes into the row, while mode decides whether
 * those values or a skeleton are shown.
 */
class MachineLiveDataStatusCellModel(val model:MachineLiveDataStatusCellViewModel): RListItemModel(R.layout.item_machinehmistatus){
    /**
     * Defaults to Data, so a cell built straight from a model shows its values, and getLoadingCell
     * is the place shown here that switches it to Loading.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    override fun setupCell(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?
    ) {

        // Only this class's ViewHolder carries the views used below, so any other holder type is
        // left untouched.
        if (holder is ViewHolder) {
            when(mode) {
                CellDisplayMode.Data -> {
                    // Views are recycled, so a holder last bound in Loading mode would stay masked
                    // if the skeleton were not dismissed before the values are filled.
                    holder.skeletonLayout.showOriginal()
                    // Format the time of the last update relative to now
                    if (model.lastUpdateTime != null) {
                        // The result arrives through a callback, so the component is set up
                        // whenever the formatter calls back, and if that happens later the holder
                        // may by then show another cell.
                        EMJSUtilsSingleton.sharedService.formatRelativeTime(model.lastUpdateTime) { relativeTime ->
                            holder.componentStatusLastUpdated.setup(relativeTime)
                        }
                    } else {
                        // A null lastUpdateTime, as in the loading model, skips the formatter and
                        // passes a RelativeTimeDisplay built from null and true.
                        val relativeTimeDisplay =   RelativeTimeDisplay(null, true) // No update time available
                        holder.componentStatusLastUpdated.setup(relativeTimeDisplay)
                    }

                    // Strings are assigned exactly as the model holds them, with no formatting or
                    // defaulting at this point.
                    holder.tvTvFIC1Value.text = model.fic1
                    holder.tvTvFI2Value.text = model.fi2
                    holder.tvTvPT1Value.text = model.pt1
                    holder.tvTvPT2Value.text = model.pt2
                    holder.tvTvPT3Value.text = model.pt3
                    holder.tvTvPT4Value.text = model.pt4
                    holder.tvTvPT5Value.text = model.pt5
                    holder.tvTvTIT1Value.text = model.tit1
                    holder.tvTvTIT2Value.text = model.tit2
                    holder.tvTvTIT3Value.text = model.tit3
                    holder.tvTvChangePTValue.text = model.changePt

                    holder.tvTvChangePMValue.text = model.changePM
                    holder.tvTvP2Value.text = model.p2Status
                    holder.tvTvP80Value.text = model.p80Status

                    // Both status values get the standard value colour on every bind, which
                    // replaces any colour a recycled view was carrying.
                    holder.tvTvP2Value.setTextColor(ContextCompat.getColor(context,
                        R.color.txtValueColor))

                    holder.tvTvP80Value.setTextColor(ContextCompat.getColor(context,
                        R.color.txtValueColor))

                    // The loading model passes null for lsl10, so this setup takes a nullable
                    // value.
                    holder.tvTvLSL10Value.setup(
                        model.lsl10
                    )

                }
                // Loading only shows the skeleton, and the views underneath keep whatever text the
                // holder last displayed.
                CellDisplayMode.Loading ->{
                    holder.skeletonLayout.showSkeleton()
                }
                else -> {}
            }
          }
        }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if(holder is ViewHolder){

        }



    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {

        if (holder is ViewHolder) {
            // The same colour goes to the view background and to the card's own background, so
            // neither layer shows a different colour.
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setCardBackgroundColor(style.listRowBackgroundColor)

            // dpToPx turns the style's dp padding into the pixel values that setPadding expects.
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)

            // Left and right share one value and top and bottom share the other, so the padding
            // stays symmetric on each axis.
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

        }
    }




    /**
     * Wrapping the given row view here means each child view is looked up once per holder instead
     * of on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View):SimpleViewHolder {
        return ViewHolder(cellView)
    }
    /**
     * Every field is resolved by id at construction from the item_machinehmistatus layout, and
     * setupCell writes only the value views, the skeleton and the last-update component.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {

        val cellContainer: CardView = v.findViewById(R.id.cellContainer)
        val skeletonLayout: SkeletonLayout = v.findViewById<SkeletonLayout>(R.id.skeletonLayout)
        val componentStatusLastUpdated: MachineStatusLastUpdatedComponent = v.findViewById(R.id.componentStatusLastUpdated)

        val tvTvFIC1Value: EMTextView = v.findViewById(R.id.tvTvFIC1Value)
        val tvTvFIC1Label: EMTextView = v.findViewById(R.id.tvTvFIC1Label)
        val tvTvFI2Value: EMTextView = v.findViewById(R.id.tvTvFI2Value)
        val tvTvFI2Label: EMTextView = v.findViewById(R.id.tvTvFI2Label)


        val tvTvPT1Value: EMTextView = v.findViewById(R.id.tvTvPT1Value)
        val tvTvPT1Label: EMTextView = v.findViewById(R.id.tvTvPT1Label)
        val tvTvPT2Value: EMTextView = v.findViewById(R.id.tvTvPT2Value)
        val tvTvPT2Label: EMTextView = v.findViewById(R.id.tvTvPT2Label)
        val tvTvPT3Value: EMTextView = v.findViewById(R.id.tvTvPT3Value)
        val tvTvPT3Label: EMTextView = v.findViewById(R.id.tvTvPT3Label)
        val tvTvPT4Value: EMTextView = v.findViewById(R.id.tvTvPT4Value)
        val tvTvPT4Label: EMTextView = v.findViewById(R.id.tvTvPT4Label)
        val tvTvPT5Value: EMTextView = v.findViewById(R.id.tvTvPT5Value)
        val tvTvPT5Label: EMTextView = v.findViewById(R.id.tvTvPT5Label)
        val tvTvTIT1Value: EMTextView = v.findViewById(R.id.tvTvTIT1Value)
        val tvTvTIT1Label: EMTextView = v.findViewById(R.id.tvTvTIT1Label)
        val tvTvTIT2Value: EMTextView = v.findViewById(R.id.tvTvTIT2Value)
        val tvTvTIT2Label: EMTextView = v.findViewById(R.id.tvTvTIT2Label)
        val tvTvTIT3Value: EMTextView = v.findViewById(R.id.tvTvTIT3Value)
        val tvTvTIT3Label: EMTextView = v.findViewById(R.id.tvTvTIT3Label)


        val tvTvChangePTValue: EMTextView = v.findViewById(R.id.tvTvChangePTValue)
        val tvTvChangePTLabel: EMTextView = v.findViewById(R.id.tvTvChangePTLabel)
        val tvTvChangePMValue: EMTextView = v.findViewById(R.id.tvTvChangePMValue)
        val tvTvChangePMLabel: EMTextView = v.findViewById(R.id.tvTvChangePMLabel)
        val tvTvP2Value: EMTextView = v.findViewById(R.id.tvTvP2Value)
        val tvTvP2Label: EMTextView = v.findViewById(R.id.tvTvP2Label)
        val tvTvP80Value: EMTextView = v.findViewById(R.id.tvTvP80Value)
        val tvTvP80Label: EMTextView = v.findViewById(R.id.tvTvP80Label)
        val tvTvLSL10Value: DotIndicatorComponent = v.findViewById(R.id.tvTvLSL10Value)
        val tvTvLSL10Label: EMTextView = v.findViewById(R.id.tvTvLSL10Label)


    }

    override fun getHash(): String = ""
    override fun setHash(value: String) {

    }

    companion object{
        /**
         * Every reading is "-", and lastUpdateTime and lsl10 are null, so even the Data branch
         * would have placeholders to show. The returned cell starts in Loading mode.
         */
        fun getLoadingCell(): MachineLiveDataStatusCellModel{
                val model = MachineLiveDataStatusCellViewModel(
                    fic1 = "-" ,
                    fi2 ="-",
                    pt1 = "-",
                    pt2 ="-",
                    pt3 ="-",
                    pt4 ="-",
                    pt5 ="-",
                    tit1 ="-",
                    tit2 ="-",
                    tit3 ="-",
                    changePt ="-",
                    lastUpdateTime = null,
                    p2Status = "-",
                    p80Status ="-",
                    changePM = "-",
                    lsl10 = null
                )
            val cell =  MachineLiveDataStatusCellModel(model)
            cell.mode = CellDisplayMode.Loading

            return cell
        }

    }

    /**
     * Returns a colour resource id rather than a resolved colour, for example R.color.greenPrimary
     * for true, so a caller still needs ContextCompat.getColor before using it as a text colour.
     */
    private fun getOnColor(isOn:Boolean):Int{

        return if (isOn)  R.color.greenPrimary else R.color.txtLabelColor


    }
}
