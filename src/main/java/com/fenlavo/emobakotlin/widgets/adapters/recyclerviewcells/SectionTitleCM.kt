/*
 * Models a section header row in a list: a title on a styled, padded container with an optional
 * separator. Both setupCell and unbindCell clear any click listener on the container, so the
 * header never reacts to taps, even on a holder reused from another row. setupCell sets the title
 * and passes the current style config, when one is available, to styleDidUpdate. It then shows or
 * hides the separator from useSeparator. styleDidUpdate takes background, padding, text colour,
 * font size and separator colour from the section entries of the style.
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

class SectionTitleCM(
        val title: String,
        val useSeparator: Boolean = false)
    : RListItemModel(R.layout.item_form_title) {
    /**
     * The title itself is the hash, so two headers with the same title share a hash.
     */
    override fun getHash(): String {
        return this.title
    }

    override fun setHash(value: String) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        // Holders of any other type are ignored.
        if (holder !is SectionTitleCM.ViewHolder) return
        // Cleared in case the holder previously carried a listener from another use.
        holder.cellContainer.setOnClickListener(null)
        holder.txtTitle.text = title

        //call style did update for this item
        //if there is style available at this point update our views accordingly
        EMAppConfigManager.getStyleConfig()?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }

        //set visibility of separator
        holder.separator.setVisible(useSeparator)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder !is SectionTitleCM.ViewHolder) return
        holder.cellContainer.setOnClickListener(null)
    }

    /**
     * Caches the title, container and separator views, looked up once per inflated cell.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var txtTitle: EMTextView
        var cellContainer: RelativeLayout
        var separator: View

        init {
            this.txtTitle = v.findViewById(R.id.txtTitle)
            this.cellContainer = v.findViewById(R.id.cellContainer)
            this.separator = v.findViewById(R.id.separator)
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder !is SectionTitleCM.ViewHolder) return
        holder.cellContainer.setBackgroundColor(style.listSectionBackgroundColor)

        // Top and bottom padding come from listSectionPaddingTB and left and right from
        // listSectionPaddingRL, both converted from dp to pixels before being set on the
        // container.
        val rlBorderTop = EMDrawingUtils.dpToPx(context, style.listSectionPaddingTB)
        val rlBorderLeft = EMDrawingUtils.dpToPx(context, style.listSectionPaddingRL)

        holder.cellContainer.setPadding(rlBorderLeft, rlBorderTop, rlBorderLeft, rlBorderTop)

        holder.txtTitle.setTextColor(style.listSectionTextColor)
        holder.txtTitle.setTextSize(style.listSectionFontSize)
        holder.separator.setBackgroundColor(style.listSeparatorColor)
    }
}
