/*
 * Binds a list row that shows an optional title beside a bold value, with no tap action. It reuses
 * the layout of LabelActionableCM, so the view ids are the same. setupCell sets the texts and
 * clears the container listener. When EMAppConfigManager has a style config loaded, setupCell
 * applies it through styleDidUpdate, and it sets the separator visibility last. The class is open,
 * so subclasses can override any of these steps.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

open class LabelHorizontalCM(
    var title: String,
    var value: String,
    val useSeparator: Boolean = false
) : RListItemModel(R.layout.item_form_text_view_actionable) {

    /**
     * The title serves as the identity, so rows with equal titles share a hash.
     */
    override fun getHash(): String {
        return title
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {

            holder.cellContainer.setOnClickListener(null)

            // Unlike LabelActionableCM, an empty title hides the view and a non-empty one
            // shows it again. A recycled view hidden by an earlier bind is shown again.
            if (title != "") {
                holder.txtTitle.text = title
                holder.txtTitle.setVisible(true)
            } else {
                holder.txtTitle.setVisible(false)
            }

            // The value is assigned even when it is empty; unlike the title, it is never hidden.
            holder.txtValue.text = value

            // With no style config loaded, the style step is skipped, leaving the colors, sizes
            // and typeface from the layout or a previous bind.
            EMAppConfigManager.styleConfig?.let { styleConfig ->
                styleDidUpdate(holder, position, context, payload, styleConfig)
            }

            holder.separator.setVisible(useSeparator)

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

            // Converted once from dp and applied to all four sides.
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtTitle.setTextColor(style.listRowTextTitleColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            holder.txtValue.setTextSize(style.listRowFontSize)
            holder.txtValue.setTextColor(style.listRowTextLabelColor)
            // Bold is set on every style pass, so the value stays bold whichever style is loaded.
            holder.txtValue.typeface = Typeface.DEFAULT_BOLD

            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Only the container listener is cleared, because this cell sets no listener on the
            // value text.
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
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)

    }
}
