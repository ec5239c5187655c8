/*
 * Binds a label/value row that shows either a skeleton placeholder or real data, depending on the
 * mutable mode field. In Loading mode only the skeleton is shown and the view model is not read,
 * which lets getLoadingCell build a cell from a view model with a null label and value. In Data
 * mode the original layout is shown and both texts are filled in. On every bind, the global style
 * config is applied after the mode branch. The view model's optional override color is applied
 * last, so it wins over the style's value color.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.POLabelValueCellViewModel

open class POLabelValueCellModel(val model: POLabelValueCellViewModel) : RListItemModel(R.layout.item_polabelvalue) {
    /**
     * Set this before the cell is bound, because setupCell reads it on each bind; any mode other
     * than Loading or Data leaves the holder untouched.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            when (mode) {
                CellDisplayMode.Loading -> {
                    holder.skeletonLayout.showSkeleton()
                }
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()

                    holder.tvTvLabel.text = model.label
                    holder.tvTvValue.text = model.value
                }
                else -> {
                }
            }
        }

        // Style config
        val style = EMAppConfigManager.getStyleConfig()
        // This runs outside the holder check, but styleDidUpdate repeats the check, so other
        // holder types are skipped there.
        if (style != null) {
            styleDidUpdate(holder, position, context, payload, style)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder,
                                position: Int,
                                context: Context,
                                payload: Any?,
                                style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val hPadding = EMDrawingUtils.dpToPx(context, style.listPaddingTB).toInt()
            val vPadding = EMDrawingUtils.dpToPx(context, style.listPaddingRL).toInt()
            // Top and bottom use listPaddingTB, and left and right use listPaddingRL; both are
            // converted from dp and truncated to whole pixels.
            holder.cellContainer.setPadding(vPadding, hPadding, vPadding, hPadding)
            holder.tvTvValue.setTextColor(style.listRowTextTitleColor)
            // The textSize setter takes the value in sp.
            holder.tvTvValue.textSize = style.listRowFontSize.toFloat()
            holder.tvTvValue.typeface = Typeface.DEFAULT_BOLD
            holder.tvTvLabel.setTextColor(style.listRowTextLabelColor)
            holder.tvTvLabel.textSize = style.listRowFontSize.toFloat()

            model.overrideColor?.let {
                holder.tvTvValue.setTextColor(ContextCompat.getColor(context, it))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val tvTvLabel: EMTextView = v.findViewById(R.id.tvTvLabel)
        val tvTvValue: EMTextView = v.findViewById(R.id.tvTvValue)
    }

    override fun getHash(): String {
        return ""
    }

    override fun setHash(value: String) {
    }

    companion object {
        fun getLoadingCell(): POLabelValueCellModel {
            // Returns a fresh placeholder in Loading mode; its null label and value are never
            // shown because setupCell skips the Data branch.
            val model = POLabelValueCellModel(POLabelValueCellViewModel(null, null))
            model.mode = CellDisplayMode.Loading
            return model
        }
    }
}
