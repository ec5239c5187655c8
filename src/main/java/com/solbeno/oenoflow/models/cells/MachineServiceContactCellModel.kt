/*
 * Binds one row of a list to a service contact: in data mode it shows the contact's name and phone
 * number and makes the number tappable, and in loading mode it shows a skeleton placeholder.
 * setupCell fills the views for the current mode, then applies the style config if one has been
 * loaded. styleDidUpdate sets colors, font sizes and padding from that config. Loading rows come
 * from getLoadingCell with a null name and phone. showPhone opens the dialer and shows a localized
 * alert when no app can handle it.
 */
package com.solbeno.oenoflow.models.cells

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.MachineServiceContactCellViewModel
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class MachineServiceContactCellModel(val model: MachineServiceContactCellViewModel) : RListItemModel(R.layout.item_machineservicecontact) {

    /**
     * Looks up each view once per inflated row, so setupCell and styleDidUpdate work on cached
     * references.
     */
    internal class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val tvTvServiceContactLabel: EMTextView = v.findViewById(R.id.tvTvServiceContactLabel)
        val tvTvContactName: EMTextView = v.findViewById(R.id.tvTvContactName)
        val tvTvContactNumber: EMTextView = v.findViewById(R.id.tvTvContactNumber)
    }

    var mode: CellDisplayMode = CellDisplayMode.Data

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {

            // Modes other than Data and Loading fall to the empty branch, so a recycled holder
            // keeps whatever text and skeleton state it already had.
            when (mode) {
                CellDisplayMode.Data -> {
                    // showOriginal hides the skeleton so the filled text shows; the Loading branch
                    // does the reverse.
                    holder.skeletonLayout.showOriginal()
                    holder.tvTvContactName.text = model.name
                    holder.tvTvContactNumber.text = model.phone

                    holder.tvTvContactNumber.text = model.phone
                    // The listener reads model.phone when tapped; a null phone makes showPhone do
                    // nothing.
                    holder.tvTvContactNumber.setOnClickListener {
                        showPhone(context,model.phone)
                    }
                }
                CellDisplayMode.Loading -> {
                    holder.skeletonLayout.showSkeleton()
                }
                else -> {}
            }

        }

        // Check if the style config has been loaded
        val styleConfig = EMAppConfigManager.getStyleConfig()
        // Style is applied on every bind once a config exists, so recycled rows pick up current
        // colors; before that, views keep their layout defaults.
        if (styleConfig != null) {
            styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    companion object{
        /**
         * Builds a placeholder row with null name and phone; setting mode to Loading makes
         * setupCell show the skeleton instead of text.
         */
        fun getLoadingCell(): MachineServiceContactCellModel {
            val loading = MachineServiceContactCellModel(
                MachineServiceContactCellViewModel(null,null))
            loading.mode = CellDisplayMode.Loading
            return loading
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {

        }
    }

    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    fun showPhone(context: Context, phone:String?) {
        phone?.also {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
            // for example, phone "555" becomes the URI tel:555.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + phone)
            // NEW_TASK lets the dialer start from a Context that is not an Activity.
            callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(callIntent)
            }catch(ex: ActivityNotFoundException) {
                ex.printStackTrace()
                AlertDialog.Builder(context)
                    .setTitle(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsUnsupportedActionTitle))
                    .setMessage(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsUnsupportedActionMessage))
                    .setPositiveButton(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk)) { dialog, whichButton ->

                    }
                    .setIcon(android.R.drawable.ic_dialog_alert).show()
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
                    holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
                    holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

                    // Converts the style's dp paddings to pixels; the RL value is used for both
                    // left and right, TB for top and bottom.
                    val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
                    val paddingHR = EMDrawingUtils.dpToPx(context, style.listPaddingRL)

                    holder.cellContainer.setPadding(paddingHR, paddingTB, paddingHR, paddingTB)


                    // Setup contact Name
                    holder.tvTvContactName.setTextColor(style.listRowTextTitleColor)
                    holder.tvTvContactName.textSize = style.listRowFontSize
                    holder.tvTvContactName.typeface = Typeface.DEFAULT_BOLD

                    // Setup service contact label
                    holder.tvTvServiceContactLabel.setTextColor(style.listRowTextLabelColor)
                    holder.tvTvServiceContactLabel.textSize = style.listRowFontSize

                    // Setup contact number
                    holder.tvTvContactNumber.setTextColor(style.buttonTintColor)
                    holder.tvTvContactNumber.textSize = style.listRowFontSize
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        // Returning this ViewHolder is what lets the holder-is-ViewHolder checks in setupCell and
        // styleDidUpdate pass.
        return ViewHolder(cellView)

    }

    }
