/*
 * Binds a full-width button row with a label, a tap handler and colors applied in a fixed order.
 * setupCell first applies the global style config through styleDidUpdate. Then the view model's
 * optional background and text colors override it, so those overrides must stay after the style
 * call. Taps report the position and the whole view model to the injected listener. unbindCell
 * removes that handler so a recycled view does not keep firing for this model.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.FormControlType
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.models.data.POButtonCellViewModel

open class POButtonCellModel(
        val model: POButtonCellViewModel,
        private val onClickListener: OnRListItemTappedListener)
    : RListItemModel(R.layout.item_pobutton) {

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            holder.tvTvButtonLabel.text = model.buttonLabel

            // The lambda captures the position from this bind, and a later bind replaces it.
            holder.itemView.setOnClickListener {
                onClickListener.itemTapped(position, model)
            }

            val style = EMAppConfigManager.getStyleConfig()
            if (style != null) {
                styleDidUpdate(holder, position, context, payload, style)
            }
            model.buttonBackgroundColor?.let {
                holder.cellContainer.setBackgroundColor(ContextCompat.getColor(context, it))
            }

            // The positive-button color state list is the default, and a model text color below
            // replaces it with a single color.
            holder.tvTvButtonLabel.setTextColor(POUIUtils.FormControls
                    .getColorStateListForFormControlType(context, FormControlType.PositiveButton))
            model.buttonTextColor?.let {
                holder.tvTvButtonLabel.setTextColor(ContextCompat.getColor(context, it))
            }
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Clears the handler set in setupCell so a recycled view stops calling this cell's
            // listener.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder,
                                position: Int,
                                context: Context,
                                payload: Any?,
                                style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.viewBackgroundColor)
            // listPadding is in dp; it is converted once and applied to all four sides.
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val tvTvButtonLabel: EMTextView = v.findViewById(R.id.tvTvButtonLabel)
    }

    /**
     * Every instance reports the same empty hash, and setHash stores nothing.
     */
    override fun getHash(): String {
        return ""
    }

    override fun setHash(value: String) {
    }
}
