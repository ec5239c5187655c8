/*
 * Binds a list row that shows an optional title, a tappable value text in a color chosen by the
 * model, and a separator that can be hidden. setupCell fills the texts, the value color and the
 * tap handler. When EMAppConfigManager has a style config, setupCell passes it to styleDidUpdate,
 * which sets the background, padding, text sizes and separator color. unbindCell removes both
 * click listeners, and ViewHolder looks up the views once for each inflated layout.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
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

class LabelActionableCM(
    var title: String,
    var buttonText: String,
    var buttonColor: Int,
    var buttonAction: (() -> Unit)? = null,
    val useSeparator: Boolean = false
) : RListItemModel(R.layout.item_form_text_view_actionable) {

    /**
     * The title serves as the identity, so two cells with the same title report the same hash.
     */
    override fun getHash(): String {
        return title
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {

            // Clears any container listener left from an earlier bind of a recycled view, so only
            // the value text reacts to taps.
            holder.cellContainer.setOnClickListener(null)

            if (title != "") {
                holder.txtTitle.text = title
                holder.txtTitle.setVisible(true)
            } else {
                holder.txtTitle.setVisible(false)
            }

            // The value color comes from the model, and styleDidUpdate never sets it, so the style
            // cannot override it.
            holder.txtValue.setTextColor(buttonColor)
            holder.txtValue.text = buttonText

            // The lambda reads buttonAction at tap time, so assigning a new action later takes
            // effect without rebinding; with a null action the tap does nothing.
            holder.txtValue.setOnClickListener( { buttonAction?.invoke()})

            // With no style config loaded, this step is skipped and the views keep the colors and
            // sizes from the layout or from an earlier bind.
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

            // The dp padding from the style is converted once and used for all four sides.
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtTitle.setTextColor(style.listSectionTextColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            holder.txtValue.setTextSize(style.listRowFontSize)

            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
            // Drops the value listener, whose lambda refers to this model.
            holder.txtValue.setOnClickListener(null)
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
