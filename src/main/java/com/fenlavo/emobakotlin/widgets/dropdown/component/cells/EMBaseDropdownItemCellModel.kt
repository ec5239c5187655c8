/*
 * Binds one dropdown item data model to a list row: the label text, the global style when one is
 * configured, an optional override text color, and a tap callback. setupCell fills the row and
 * then calls styleDidUpdate, so a per-item override color is applied last and replaces the style's
 * text color. Taps go to the listener with the bound position and model. unbindCell clears the
 * row's click handler, and cellRemoved drops the listener.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.jaychang.srv.SimpleViewHolder

open class EMBaseDropdownItemCellModel(val model: EMBaseDropdownItemDataModel, override val layoutResId: Int = R.layout.item_dropdown_cell): RListItemModel(layoutResId) {

    /**
     * The hash comes from the model id, so rows are identified by item id, and two items with the
     * same id get equal hashes.
     */
    override fun getHash(): String {
        return model.id.toString()
    }

    /**
     * The hash is always taken from the model, so any value set here is ignored.
     */
    override fun setHash(value: String) {}

    var onClickListener: OnRListItemTappedListener? = null

    /**
     * Returns this so that it can be chained onto construction, for example inside getCellModel
     * callers.
     */
    fun setOnClickListener(onClickListener: OnRListItemTappedListener): EMBaseDropdownItemCellModel {
        this.onClickListener = onClickListener
        return this
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        (holder as? ViewHolder)?.let {
            it.txtLabel.text = model.label

            EMAppConfigManager.styleConfig?.let { styleConfig ->
                styleDidUpdate(it, position, context, payload, styleConfig)
            }
            // This runs after styleDidUpdate, so a set override color replaces the style's
            // dropdown text color.
            model.overrideTextColor?.let { color ->
                it.txtLabel.setTextColor(ContextCompat.getColor(context, color))
            }
        }

        // The position is captured when the row is bound, so the callback reports that bound
        // index.
        holder.itemView.setOnClickListener {
            onClickListener?.itemTapped(position, model)
        }
    }

    /**
     * Clearing the handler keeps a recycled view from reporting taps for the model it showed
     * before.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        holder.itemView.setOnClickListener(null)
    }

    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.cellRemoved(holder, position)
        onClickListener = null
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        (holder as? ViewHolder)?.let {
            it.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // toInt drops any fraction before the dp to px conversion, so 12.7 becomes 12 dp.
            val paddingTB = EMDrawingUtils.dpToPx(context, style.dropdownItemViewPaddingTB.toInt())
            val paddingLR = EMDrawingUtils.dpToPx(context, style.dropdownItemViewPaddingLR.toInt())
            it.cellContainer.setPadding(paddingLR,paddingTB,paddingLR,paddingTB)
            it.txtLabel.setTextColor(style.dropdownItemViewTextColor)
            it.txtLabel.textSize = style.listRowFontSize
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val txtLabel: EMTextView = v.findViewById(R.id.txtLabel)
    }
}
