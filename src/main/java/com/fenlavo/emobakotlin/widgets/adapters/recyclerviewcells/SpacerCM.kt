/*
 * Models an empty, colored gap row in a list. setupCell clears any click listener, sets the gap
 * height from dp when a height is given, and then applies the global style if one is loaded. As a
 * result, styleDidUpdate runs on every binding as well as on style updates, and it only paints the
 * spacer with the section background color.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.SimpleViewHolder

/**
 * The height is in dp; when it is null, the spacer keeps whatever height its view already has.
 */
class SpacerCM(internal var height: Int?) : RListItemModel(R.layout.item_model_spacer) {

    override fun getHash(): String {
        return ""
    }

    override fun setHash(value: String) {
        // not needed
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder !is ViewHolder) {
            return
        }
        holder.spacer.setBackgroundColor(style.listSectionBackgroundColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder !is ViewHolder) {
            return
        }
        holder.itemView.setOnClickListener(null)

        height?.let {
            holder.spacer.layoutParams.height = EMDrawingUtils.dpToPx(context, it)
            // A new layout is requested because only the existing params object was changed, not
            // reassigned.
            holder.spacer.requestLayout()
        }
        EMAppConfigManager.styleConfig?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder !is ViewHolder) {
            return
        }
        holder.itemView.setOnClickListener(null)
    }

    class ViewHolder(view: View) : SimpleViewHolder(view) {
        var spacer: View = view.findViewById(R.id.spacer)
    }
}
