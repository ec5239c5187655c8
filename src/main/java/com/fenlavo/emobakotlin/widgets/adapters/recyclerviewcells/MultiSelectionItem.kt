/*
 * Models one row of a selectable list that shows a label, a checkbox-style image and an optional
 * separator, and reports taps through a callback. setupCell sets the label and attaches a click
 * handler only while the row is enabled. It then passes the current style config, if one exists,
 * to styleDidUpdate, which picks colours by enabled state and the checked or unchecked drawable by
 * isSelected. unbindCell removes the click handler so a reused holder stops reporting taps for
 * this item.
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

class MultiSelectionItem(
        var id: Int,
        var label: String,
        var subLabel: String = "",
        var data: Any? = null,
        var isSelected: Boolean = false,
        val useSeparator: Boolean = false)
    : RListItemModel(R.layout.item_multi_selection_cell) {

    /**
     * Receives this item on each tap. The item never flips isSelected itself, and the image only
     * follows isSelected when the cell is bound or restyled again.
     */
    var selectionAction: ((MultiSelectionItem) -> Unit)? = null
    /**
     * Read at bind time: false leaves the row with no click handler and makes styleDidUpdate use
     * the disabled background and text colours.
     */
    var isEnabled: Boolean = true

    /**
     * The id as text serves as the hash, so id 42 gives "42" and items sharing an id share a hash.
     */
    override fun getHash(): String {
        return this.id.toString()
    }

    override fun setHash(value: String) {
    }

    /**
     * For id 7 and label Apples this yields {"id":7, "label":Apples}, with the label inserted as
     * is.
     */
    override fun toString(): String {
        return "{\"id\":" + this.id + ", \"label\":" + this.label + "}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return MultiSelectionItem.ViewHolder(cellView)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        // Holders of any other type are ignored.
        if (holder !is MultiSelectionItem.ViewHolder) return

        holder.txtLabel.text = label
        // Fallback image for when no style config exists; styleDidUpdate replaces it with the
        // checked or unchecked drawable.
        holder.ivCheckmark.setImageResource(R.drawable.checkmark)

        if (isEnabled) {
            holder.itemView.setOnClickListener {
                selectionAction?.invoke(this)
            }
        }

        //call style did update for this item
        //if there is style available at this point update our views accordingly
        EMAppConfigManager.getStyleConfig()?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }

        //set visibility of separator
        holder.separator.setVisible(useSeparator)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder !is MultiSelectionItem.ViewHolder) return

        // Clearing the listener stops a reused holder from invoking this item's selectionAction.
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Caches the label, checkbox image and separator views, looked up once per inflated cell.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var txtLabel: EMTextView
        var ivCheckmark: ImageView
        var separator: View

        init {
            this.txtLabel = v.findViewById(R.id.txtLabel)
            this.ivCheckmark = v.findViewById(R.id.ivCheckmark)
            this.separator = v.findViewById(R.id.separator)
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder !is MultiSelectionItem.ViewHolder) return

        if (!isEnabled) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColorDisabled)
            holder.txtLabel.setTextColor(style.listRowTextColorDisabled)
        } else {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            holder.txtLabel.setTextColor(style.listSectionTextColor)
        }

        // listPadding is in dp; it is converted to pixels and applied to the left and right of the
        // label only.
        val horizontalMarginPx = EMDrawingUtils.dpToPx(context, style.listPadding)
        holder.txtLabel.setPadding(horizontalMarginPx, 0, horizontalMarginPx, 0)
        holder.separator.setBackgroundColor(style.listSeparatorColor)

        val resource: Int = if (isSelected) style.checkBoxCheckedDrawable else style.checkBoxUnCheckedDrawable
        holder.ivCheckmark.setImageResource(resource)
    }
}
