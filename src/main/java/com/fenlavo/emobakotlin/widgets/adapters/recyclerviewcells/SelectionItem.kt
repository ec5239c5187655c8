/*
 * List row showing a label and a checkmark that is visible when isSelected is true, and tapping
 * the row hands the item to selectionAction. setupCell fills the text and checkmark, applies the
 * global style config when one exists, and then picks the checkmark icon. The icon comes from the
 * shared companion override if set, otherwise the default drawable. The separator is shown
 * according to useSeparator.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

class SelectionItem(
    var id: Int,
    var label: String,
    var subLabel: String = "",
    var data: Any? = null,
    var isSelected: Boolean = false,
    val useSeparator: Boolean = false
) : RListItemModel(R.layout.item_selection_cell) {

    var isEnabled = true
    /**
     * When null, tapping the row does nothing.
     */
    var selectionAction: ((item: SelectionItem) -> Unit)? = null

    /**
     * The id alone is the hash, so rows sharing an id share a hash.
     */
    override fun getHash(): String {
        return this.id.toString()
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            holder.txtLabel.setTextColor(style.listSectionTextColor)
            // Padding is horizontal only; the vertical padding is 0.
            val pd: Int = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.txtLabel.setPadding(pd, 0, pd, 0)
            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            holder.txtLabel.text = label
            // isSelected is read only here, so a change shows after the row is bound again.
            holder.ivCheckmark.setVisible(isSelected)

            // The listener calls selectionAction at tap time, so a changed action takes effect
            // without a rebind.
            holder.itemView.setOnClickListener {
                selectionAction?.invoke(this)
            }

            EMAppConfigManager.styleConfig?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }

            // The override is shared by every SelectionItem; null falls back to
            // R.drawable.checkmark.
            if (null!=overrideCheckmarkIcon) {
                overrideCheckmarkIcon?.let {
                    holder.ivCheckmark.setImageResource(it)
                }
            } else {
                holder.ivCheckmark.setImageResource(R.drawable.checkmark)
            }

            holder.separator.setVisible(useSeparator)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return SelectionItem.ViewHolder(cellView)
    }


    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var txtLabel: EMTextView = v.findViewById(R.id.txtLabel)
        var ivCheckmark: ImageView = v.findViewById(R.id.ivCheckmark)
        var separator: View = v.findViewById(R.id.separator)
    }

    override fun setHash(value: String) {

    }

    override fun toString(): String {
        return "{\"id\":$id, \"label\":$label}"
    }

    companion object {
        /**
         * A drawable resource id shared across all instances; null keeps the default checkmark.
         */
        var overrideCheckmarkIcon: Int ?= null
    }


}
