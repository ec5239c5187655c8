/*
 * Binds a list row with an optional title stacked above a value, using its own vertical layout
 * with a LinearLayout container. setupCell sets the texts and the separator visibility. When
 * EMAppConfigManager has a style config loaded, setupCell then calls styleDidUpdate with it.
 * styleDidUpdate colors the title with the placeholder color and section font size, and the value
 * with the section text color and row font size. No tap handler is set.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

class LabelVerticalCM(
    var title: String,
    var value: String,
    val useSeparator: Boolean = false
) : RListItemModel(R.layout.item_form_text_view_vertical) {

    /**
     * Rows with the same title produce the same hash.
     */
    override fun getHash(): String {
        return title
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Clears a container listener that a recycled view may still hold.
            holder.cellContainer.setOnClickListener(null)
            // An empty title hides the view, and a non-empty one makes it visible again on
            // a recycled view.
            if (title != "") {
                holder.txtTitle.text = title
                holder.txtTitle.setVisible(true)
            } else {
                holder.txtTitle.setVisible(false)
            }
            holder.txtValue.text = value
            // Visibility is set before styling; styleDidUpdate only colors the separator, so this
            // order does not change the result.
            holder.separator.setVisible(useSeparator)

            // Skipped when no style config is loaded, in which case the views keep the look from
            // the layout or a previous bind.
            EMAppConfigManager.styleConfig?.let { styleConfig ->
                styleDidUpdate(holder, position, context, payload, styleConfig)
            }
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

            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtTitle.setTextColor(style.listSectionPlaceholderTextColor)
            // The title uses the section font size while the value uses the row font size, so the
            // two lines can differ in size.
            holder.txtTitle.setTextSize(style.listSectionFontSize)
            holder.txtValue.setTextColor(style.listSectionTextColor)
            holder.txtValue.setTextSize(style.listRowFontSize)

            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setHash(value: String) {

    }

    class ViewHolder internal constructor(v: View) : SimpleViewHolder(v) {
        var txtTitle: EMTextView = v.findViewById(R.id.txtTitle)
        var txtValue: EMTextView = v.findViewById(R.id.txtValue)
        var separator: View = v.findViewById(R.id.separator)
        /**
         * The view with id cellContainer in item_form_text_view_vertical must be a LinearLayout,
         * or the cast fails when the holder is built.
         */
        var cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)

    }
}
