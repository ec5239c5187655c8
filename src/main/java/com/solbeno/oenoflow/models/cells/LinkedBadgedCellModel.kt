/*
 * Shows a tappable row with a text label and an optional count badge taken from a
 * LinkedBadgedCellViewModel. setupCell fills the label and badge and routes a tap on the container
 * to the optional OnRListItemTappedListener. It then applies styling itself from
 * EMAppConfigManager.styleConfig, so a freshly bound row is styled without a separate style
 * update. unbindCell removes the click listener, which keeps the bind and unbind hooks paired.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.LinkedBadgedCellViewModel

/**
 * onItemClickListener defaults to null, and in that case taps on the row do nothing.
 */
open class LinkedBadgedCellModel(val model: LinkedBadgedCellViewModel, private val onItemClickListener: OnRListItemTappedListener? = null): RListItemModel(R.layout.item_linkedbadged) {
    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return LinkedBadgedCellModel.ViewHolder(cellView)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when(holder) {
            is LinkedBadgedCellModel.ViewHolder -> {
                // Clearing the listener drops the lambda that holds the bound position, so a
                // recycled holder does not report taps for a row it no longer shows.
                holder.cellContainer.setOnClickListener(null)
            }
        }
    }

    override fun setupCell(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?
    ) {
        when(holder) {
            is LinkedBadgedCellModel.ViewHolder -> {
                holder.apply {
                    tvTvLabel.text = model.label

                    // The badge is shown only for a positive count: 0 hides it and 3 shows "3".
                    // Its text is set even while it is hidden.
                    tvTvBadgeCount.setVisible(model.badgeCount > 0)
                    tvTvBadgeCount.text = model.badgeCount.toString()

                    // Item clicked listener
                    cellContainer.setOnClickListener {
                        // The position is the one captured when the cell was bound, and the second
                        // argument is always null.
                        onItemClickListener?.itemTapped(position, null)
                    }
                }

                // Initialise styling for the cell
                EMAppConfigManager.styleConfig?.let {
                    // When no style config is set yet, this step is skipped and the row keeps its
                    // layout defaults.
                    this.styleDidUpdate(holder, position, context, payload, it)
                }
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
        when(holder) {
            is LinkedBadgedCellModel.ViewHolder -> {
                holder.apply {
                    cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                    val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
                    cellContainer.setPadding(padding, padding, padding, padding)
                    // The label takes the section text colour rather than a row title colour.
                    tvTvLabel.setTextColor(style.listSectionTextColor)
                    tvTvLabel.setTextSize(style.listRowFontSize)
                }
            }
        }
    }

    class ViewHolder: SimpleViewHolder{
        var cellContainer: RelativeLayout
        val tvTvLabel: EMTextView
        val tvTvBadgeCount: EMTextView
        var ivArrow: ImageView
        constructor(v: View) : super(v){
            cellContainer = v.findViewById(R.id.cellContainer)
            tvTvLabel = v.findViewById(R.id.tvTvLabel)
            tvTvBadgeCount = v.findViewById(R.id.tvTvBadgeCount)
            ivArrow = v.findViewById(R.id.ivArrow)
        }
    }
}
