/*
 * Binds a notification row that shows a type-colored icon and title and a date. The date appears
 * raw at first and is then replaced by a relative time from an asynchronous formatter. setupCell
 * writes the values, registers the tap handler and applies the style config through
 * styleDidUpdate. unbindCell detaches the tap handler, and cellRemoved drops the listener
 * reference. The companion builds a Loading-mode placeholder with null title, id and date.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.NotificationCellViewModel
import com.solbeno.oenoflow.models.iconResId
import com.cyrovel.getColor
import com.cyrovel.apimodels.AlertType

/**
 * The listener is optional and mutable so that cellRemoved can release it. Taps while it is null
 * do nothing.
 */
class NotificationCellModel(val model: NotificationCellViewModel, private var onClickListener: OnRListItemTappedListener? = null) : RListItemModel(R.layout.item_notification) {

    var mode: CellDisplayMode = CellDisplayMode.Data

    companion object {
        /**
         * notificationType gets the value alarm because it is the one field not left null. The
         * placeholder's color and icon are therefore the alarm ones.
         */
        fun getLoadingCell(context: Context): RListItemModel {
            val model = NotificationCellModel(NotificationCellViewModel(
                    notificationTitle =  null,
                    notificationId =  null,
                    notificationDateTime = null,
                    notificationType = AlertType.alarm
            ))
            model.mode = CellDisplayMode.Loading
            return model
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        if(holder is ViewHolder){

            // getColor on the type gives a color resource id. It is resolved here to a color int
            // that tints both the title text and the icon.
            val color = ContextCompat.getColor(context, model.notificationType.getColor())
            holder.tvTvTitle.text = model.notificationTitle
            holder.tvTvTitle.setTextColor(color)

            // The raw date string shows until the async relative format returns, which covers a
            // recycled holder showing a stale time. The callback captures the holder, so a late
            // result is applied only while the holder is still bound to this cell.
            holder.tvTvDateTime.text = model.notificationDateTime
            holder.boundCell = this
            EMJSUtilsSingleton.sharedService.relativeDateTime(model.notificationDateTime){ formattedString ->
                if (holder.boundCell === this@NotificationCellModel) {
                    holder.tvTvDateTime.text = formattedString
                }
            }

            holder.ivNotificationIcon.setImageResource(model.notificationType.iconResId)
            holder.ivNotificationIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

            // Passes the position captured at this bind and this cell's view model to the
            // listener.
            holder.itemView.setOnClickListener {
                onClickListener?.itemTapped(position, model)
            }
        }

        EMAppConfigManager.styleConfig?.let { styleConfig ->
            styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if(holder is ViewHolder){
            // Clearing the click listener on unbind stops a recycled holder from reporting taps
            // for this cell before its next bind.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        super.cellRemoved(holder, position)

        // The click lambda reads this field at tap time, so once the cell is removed any lambda
        // still attached does nothing.
        onClickListener = null
    }

    /**
     * Applied at the end of every bind and on style changes. The date takes the section font size
     * and the label color. The title's color is left alone, so it keeps the type color set in
     * setupCell.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {

        if(holder is ViewHolder){

            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // A single dp value pads all four sides, converted to pixels for this context.
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.tvTvTitle.setTextSize(style.listRowFontSize)
            holder.tvTvDateTime.setTextColor(style.listRowTextLabelColor)
            holder.tvTvDateTime.setTextSize(style.listSectionFontSize)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun getHash(): String {
        return ""
    }

    override fun setHash(value: String) {
    }


    class ViewHolder(v: View): SimpleViewHolder(v) {
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val ivNotificationIcon: ImageView = v.findViewById(R.id.ivNotificationIcon)
        val tvTvTitle: EMTextView = v.findViewById(R.id.tvTvTitle)
        val tvTvDateTime: EMTextView = v.findViewById(R.id.tvTvDateTime)
        /**
         * Compared by identity (===) in the date callback, so two cells with equal view models
         * still count as different cells.
         */
        var boundCell: NotificationCellModel? = null
    }
}
