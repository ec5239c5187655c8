/*
 * Backs one list row that shows five progress components for machine live data, all fed from a
 * single view model. The list framework builds a ViewHolder from the item layout, binds content
 * through setupCell and applies theme colors and padding through styleDidUpdate. The mutable mode
 * field decides whether binding fills the five components or shows the skeleton placeholder over
 * them. getLoadingCell produces a row already set to loading.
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
import com.solbeno.oenoflow.components.POProgressComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineLiveDataProgressCellViewModel
import com.solbeno.oenoflow.models.data.ProgressModel

open class MachineLiveDataProgressCellModel constructor(val model: MachineLiveDataProgressCellViewModel) :
    RListItemModel(R.layout.item_machinehmiprogress) {

    /**
     * Read on each setupCell call, so a change only shows once the row is bound again.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // In Data mode all five progress models must be non-null, because each is unwrapped
            // with !! and a null one throws NullPointerException. Loading only shows the skeleton
            // and leaves the components untouched. Any other mode changes nothing, so the row
            // keeps whatever it last displayed.
            when (mode) {
                CellDisplayMode.Data -> {
                    // A recycled holder may still be showing a skeleton from an earlier Loading
                    // bind, so the original content is revealed before binding.
                    holder.skeletonLayout.showOriginal()
                    holder.componentProgress1.setup(model.progressModel1!!)
                    holder.componentProgress2.setup(model.progressModel2!!)
                    holder.componentProgress3.setup(model.progressModel3!!)
                    holder.componentProgress4.setup(model.progressModel4!!)
                    holder.componentProgress5.setup(model.progressModel5!!)
                }
                CellDisplayMode.Loading -> holder.skeletonLayout.showSkeleton()
                else -> {}
            }
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {

        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setCardBackgroundColor(style.listRowBackgroundColor)
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            // The right/left value goes to both sides and the top/bottom value to both ends, so
            // the content sits evenly inside the card.
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)
        }
    }

    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    /**
     * ViewHolder looks up all seven child views once here, so later binds reuse the stored
     * references.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder = ViewHolder(cellView)

    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val cellContainer: CardView = v.findViewById(R.id.cellContainer)
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val componentProgress1: POProgressComponent = v.findViewById(R.id.componentProgress1)
        val componentProgress2: POProgressComponent = v.findViewById(R.id.componentProgress2)
        val componentProgress3: POProgressComponent = v.findViewById(R.id.componentProgress3)
        val componentProgress4: POProgressComponent = v.findViewById(R.id.componentProgress4)
        val componentProgress5: POProgressComponent = v.findViewById(R.id.componentProgress5)
    }

    companion object {
        /**
         * Fills all five slots with non-null ProgressModel instances, so the cell would not throw
         * even if its mode were later switched to Data. It is marked Loading so binding shows only
         * the skeleton.
         */
        fun getLoadingCell(): MachineLiveDataProgressCellModel {
            val newCell = MachineLiveDataProgressCellModel(
                MachineLiveDataProgressCellViewModel(
                    ProgressModel("P01", 0),
                    ProgressModel("P03", 0),
                    ProgressModel("P10", 0),
                    ProgressModel("M02", 0),
                    ProgressModel("M06", 0)
                )
            )
            newCell.mode = CellDisplayMode.Loading
            return newCell
        }
    }
}
