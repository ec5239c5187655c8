/*
 * Renders a ServiceLog as a list row that shows either the log's data or a skeleton placeholder,
 * chosen by mode. setupCell fills the text views, starts an asynchronous relative-date lookup and
 * sets the tap listener, then applies the current style config. unbindCell clears the click
 * listener. ViewHolder caches the row's views and records which cell last bound it, so an earlier
 * binding's callback can tell that it is stale.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.cyrovel.ServiceLog
import com.cyrovel.apimodels.ServiceLogCategory
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

open class ServiceLogCellModel(val model: ServiceLog, private val itemTappedListener: OnRListItemTappedListener? = null) : RListItemModel(
    R.layout.item_servicelog
) {
    private var hash: String = model.id ?: ""
    override fun getHash(): String = hash
    override fun setHash(value: String) { hash = value }
    /**
     * Data is the default, and getLoadingCell sets Loading. In setupCell, any other mode leaves
     * the views untouched and only restyles them.
     */
    var mode = CellDisplayMode.Data

    companion object {
        /**
         * Builds a placeholder row around a ServiceLog made of empty strings. In Loading mode
         * setupCell only shows the skeleton, so those fields are never displayed.
         */
        fun getLoadingCell(): ServiceLogCellModel {
            val mdl = ServiceLogCellModel(ServiceLog("", "", ServiceLogCategory.customerMaintenance, "", "", "", "", "", false), null)
            mdl.mode = CellDisplayMode.Loading
            return mdl
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {

        // The bound cell is recorded before any async work starts, so the relativeDateTime
        // callback can detect that the holder has been rebound to another cell.
        if( holder is ViewHolder) {
            holder.boundCell = this
            when(mode){
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()
                    // A modifiedTime that is null, empty or only whitespace falls back to
                    // createdTime. For example, "  " selects createdTime, while a non-blank
                    // modifiedTime is used untrimmed.
                    val modifiedTimeRaw =  if(!model.modifiedTime?.trim().isNullOrEmpty()) model.modifiedTime else model.createdTime
                    holder.tvTvLogDescription.text = model.text
                    holder.tvTvCreatedBy.text = model.createdBy
                    holder.tvTvCreatedByLabel.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsCreatedBy)
                    holder.tvTvModifiedBy.text =  if(model.modifiedBy?.trim().isNullOrEmpty()) null else model.modifiedBy
                    holder.tvTvModifiedByLabel.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsLastUpdatedByBy)
                    // Shows the raw timestamp until the relative form arrives, then replaces it in
                    // the callback while the holder is still bound to this cell.
                    holder.tvTvCreatedTime.text =  modifiedTimeRaw
                    EMJSUtilsSingleton.sharedService.relativeDateTime(modifiedTimeRaw) { relativeDate ->
                        if (holder.boundCell === this@ServiceLogCellModel) {
                            holder.tvTvCreatedTime.text = relativeDate
                        }
                    }
                    // The tap reports this binding's position and model. With no listener, the
                    // click does nothing.
                    holder.itemView.setOnClickListener { itemTappedListener?.itemTapped(position,model) }
                }

                // Loading rows set no text and no click listener.
                CellDisplayMode.Loading -> {
                    holder.skeletonLayout.showSkeleton()
                }

                else -> { }
            }

            EMAppConfigManager.getStyleConfig()?.apply {
                styleDidUpdate(holder, position, context, payload, style = this) }
        }
    }

    /**
     * Only the click listener is removed; the view text and boundCell stay until the next
     * setupCell.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * The description takes the title colour and row font size. The created time and both "by"
     * labels take the label colour and section font size.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if( holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            // listPadding is in dp and is converted to pixels for this context, then applied
            // equally on all four sides.
            val paddings = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(paddings,paddings,paddings,paddings)
            holder.tvTvLogDescription.setTextColor(style.listRowTextTitleColor)
            holder.tvTvLogDescription.textSize = style.listRowFontSize
            holder.tvTvCreatedTime.setTextColor(style.listRowTextLabelColor)
            holder.tvTvCreatedTime.textSize = style.listSectionFontSize
            holder.tvTvCreatedByLabel.setTextColor(style.listRowTextLabelColor)
            holder.tvTvCreatedByLabel.textSize = style.listSectionFontSize
            holder.tvTvModifiedByLabel.setTextColor(style.listRowTextLabelColor)
            holder.tvTvModifiedByLabel.textSize = style.listSectionFontSize
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * Every view is looked up once with a non-null assertion, so a layout that lacks any of these
     * ids fails when the holder is created.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout = v.findViewById<SkeletonLayout>(R.id.skeletonLayout)!!
        val cellContainer = v.findViewById<ViewGroup>(R.id.cellContainer)!!
        val tvTvCreatedTime = v.findViewById<EMTextView>(R.id.tvTvCreatedTime)!!
        val tvTvLogDescription = v.findViewById<EMTextView>(R.id.tvTvLogDescription)!!
        val tvTvCreatedBy = v.findViewById<EMTextView>(R.id.tvTvCreatedBy)!!
        val tvTvCreatedByLabel = v.findViewById<EMTextView>(R.id.tvTvCreatedByLabel)!!
        val tvTvModifiedBy = v.findViewById<EMTextView>(R.id.tvTvModifiedBy)!!
        val tvTvModifiedByLabel = v.findViewById<EMTextView>(R.id.tvTvModifiedByLabel)!!
        val ivIvIcon = v.findViewById<ImageView>(R.id.ivIvIcon)!!
        /**
         * setupCell sets this, and the date callback compares it by identity.
         */
        var boundCell: ServiceLogCellModel? = null

    }

}
