/*
 * Binds one settings row that shows a title and the currently selected items as text, and reports
 * taps to a caller-supplied listener. setupCell writes the texts and installs a click handler that
 * passes the bound position and view model to onItemClicked. It then applies the style through
 * styleDidUpdate. unbindCell removes the click handler when the holder is released.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.SettingsSelectionListCellViewModel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class SettingsSelectionListCellModel(
    val model: SettingsSelectionListCellViewModel,
    private val onItemClicked: OnRListItemTappedListener
) : RListItemModel(R.layout.item_settingsselectionlist) {

    /**
     * Wraps the inflated row in this file's ViewHolder; the other overrides only act on that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder = ViewHolder(cellView)

    override fun getHash(): String = ""
    /**
     * The hash is fixed and setHash keeps nothing, so no instance stores a per-item hash.
     */
    override fun setHash(value: String) {}

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // Dropping the handler keeps a recycled row from sending taps to this cell's
                // listener with its position and model.
                holder.itemView.setOnClickListener(null)
            }
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        when (holder) {
            is ViewHolder -> {
                holder.tvTvTitle.text = model.title
                // A null or empty selection shows the localized text for commonNone. Otherwise the
                // items are joined with a comma and a space, so ["A", "B"] becomes "A, B". The !!
                // below is reached only after isNullOrEmpty returned false.
                holder.tvTvSelectedItemsList.text = if (model.selectedItems.isNullOrEmpty()) {
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonNone)
                } else {
                    model.selectedItems!!.joinToString(", ")
                }
                // The position is captured when the cell is bound, so the listener receives that
                // value even if the row later moves without a rebind.
                holder.itemView.setOnClickListener {
                    onItemClicked.itemTapped(position, model)
                }

                // Styling sits inside the ViewHolder branch and runs only when a style config
                // exists. A holder of another type gets neither content nor style.
                EMAppConfigManager.getStyleConfig()?.let { styleConfig ->
                    styleDidUpdate(holder, position, context, payload, styleConfig)
                }
            }
        }
    }

    /**
     * The title uses the row title color and row font size. The item list uses the label color and
     * the section font size. Padding is converted from dp and applied to all four sides.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        when (holder) {
            is ViewHolder -> {
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                EMDrawingUtils.dpToPx(context, style.listPadding).also { padding ->
                    holder.cellContainer.setPadding(padding, padding, padding, padding)
                }
                holder.tvTvTitle.setTextColor(style.listRowTextTitleColor)
                holder.tvTvTitle.setTextSize(style.listRowFontSize)
                holder.tvTvSelectedItemsList.setTextColor(style.listRowTextLabelColor)
                holder.tvTvSelectedItemsList.setTextSize(style.listSectionFontSize)
            }
        }
    }

    /**
     * Looks up the container and both text views once when the holder is created.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val tvTvTitle: EMTextView = v.findViewById(R.id.tvTvTitle)
        val tvTvSelectedItemsList: EMTextView = v.findViewById(R.id.tvTvSelectedItemsList)
    }
}
