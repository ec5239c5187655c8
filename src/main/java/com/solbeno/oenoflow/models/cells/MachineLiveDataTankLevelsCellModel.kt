/*
 * Binds a two-tank level view model into a list row, switching between real data and a skeleton
 * placeholder according to `mode`. `loadingCell` builds a placeholder with two dummy tanks at
 * level 0 and puts it in Loading mode, so `setupCell` only shows the skeleton. In Data mode
 * `setupCell` fills or hides each tank component. `styleDidUpdate` separately applies the row
 * background and padding; `setupCell` here does not call it itself.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.tank.TankLevelDisplayComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineLiveDataTankLevelsCellViewModel
import com.solbeno.oenoflow.models.data.TankLevelModel

class MachineLiveDataTankLevelsCellModel(val model: MachineLiveDataTankLevelsCellViewModel):
        RListItemModel(layoutResId = R.layout.item_machinehmitanklevels) {

    /**
     * Defaults to real data; within this file only `loadingCell` switches an instance to Loading.
     */
    var mode = CellDisplayMode.Data

    companion object {
        /**
         * A custom getter with no backing field, so every access builds a fresh placeholder
         * instance rather than sharing one.
         */
        val loadingCell: MachineLiveDataTankLevelsCellModel
            get() {
                val model = MachineLiveDataTankLevelsCellModel(
                        MachineLiveDataTankLevelsCellViewModel(
                                TankLevelModel("Syrah", "Tank 1", 0),
                                TankLevelModel("Syrah", "Tank 2", 0)))
                model.mode = CellDisplayMode.Loading
                return model
            }
    }

    /**
     * Holders of any other type are ignored; nothing is bound.
     */
    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?)
    {
        if (holder is ViewHolder)
        {
            when(mode)
            {
                CellDisplayMode.Data -> {
                    // Needed because a recycled holder may still show the skeleton from a Loading
                    // cell it displayed before.
                    holder.skeletonLayout.showOriginal()
                    // Tank Level 1
                    // A null tank model hides that component, so a recycled holder does not show
                    // another row's tank.
                    holder.componentTankLevel1.visibility = if (model.tankLevelModel1 != null) View.VISIBLE else View.INVISIBLE
                    model.tankLevelModel1?.let {
                        holder.componentTankLevel1.setup(it)
                    }
                    // INVISIBLE rather than GONE keeps the component's layout space, so a missing
                    // tank leaves a blank slot instead of shifting the other one.
                    holder.componentTankLevel2.visibility = if (model.tankLevelModel2 != null) View.VISIBLE else View.INVISIBLE
                    model.tankLevelModel2?.let {
                        holder.componentTankLevel2.setup(it)
                    }
                }
                // The tank components keep whatever they last showed; the skeleton covers them.
                CellDisplayMode.Loading -> holder.skeletonLayout.showSkeleton()
            }
        }
    }

    /**
     * Nothing is released here; this cell keeps no listeners or resources on the holder.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int)
    {
        if (holder is ViewHolder)
        {

        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig)
    {
        if (holder is ViewHolder)
        {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // On a CardView the card background is separate from the plain view background set
            // just above, so both are set to the same row colour.
            holder.cellContainer.setCardBackgroundColor(style.listRowBackgroundColor)
            // Style paddings are in dp and converted to pixels; TB is applied to top and bottom,
            // RL to left and right.
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * Every instance reports the same empty hash, and `setHash` discards its value.
     */
    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    /**
     * Each lookup uses `!!`, so a layout missing any of these ids throws when the holder is
     * created.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val cellContainer = v.findViewById<CardView>(R.id.cellContainer)!!
        val skeletonLayout = v.findViewById<SkeletonLayout>(R.id.skeletonLayout)!!
        val componentTankLevel1 = v.findViewById<TankLevelDisplayComponent>(R.id.componentTankLevel1)!!
        val componentTankLevel2 = v.findViewById<TankLevelDisplayComponent>(R.id.componentTankLevel2)!!
    }
}
