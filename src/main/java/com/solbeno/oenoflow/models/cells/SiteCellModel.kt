/*
 * Binds one site's view model into a list row. The row shows a favorite star, the name, the
 * address or a site count, total machines, maintenance status and an alert list; in loading mode
 * it shows a skeleton placeholder instead. setupCell branches on mode and then applies the current
 * style config through styleDidUpdate. unbindCell clears click listeners and the alert list, and
 * cellRemoved calls it and also drops the three callbacks. Tapping the star changes isFavorite on
 * the shared model itself, so later binds of the same model reflect the new value.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.AlertListComponent
import com.solbeno.oenoflow.components.DisplayLabelComponent
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.SiteCellViewModel
import com.cyrovel.getColor
import com.cyrovel.apimodels.AlertType
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class SiteCellModel(val model: SiteCellViewModel,
                    private var itemTappedListener: OnRListItemTappedListener? = null,
                    private var alertTappedListener: AlertListComponent.AlertItemTappedListener? = null,
                    private var favoriteTappedListener: ((String, Boolean) -> Unit)? = null)
    : RListItemModel(R.layout.item_site) {

    /**
     * Holds the views of one inflated item_site row, looked up once so each bind can reuse them.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val ivFavorite: ImageView = v.findViewById(R.id.ivFavorite)

        val tvTvSiteName: EMTextView = v.findViewById(R.id.tvTvSiteName)
        val tvTvAddress: EMTextView = v.findViewById(R.id.tvTvAddress)
        val componentTotalMachines: DisplayLabelComponent = v.findViewById(R.id.componentTotalMachines)
        val componentOverallMaintStatus: DisplayLabelComponent = v.findViewById(R.id.componentOverallMaintStatus)
        val containerAlertList: CardView = v.findViewById(R.id.containerAlertList)
        val componentAlertList: AlertListComponent = v.findViewById(R.id.componentAlertList)
    }

    /**
     * Starts as Data; loadingCell is the place shown here that switches it to Loading.
     */
    var mode = CellDisplayMode.Data

    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    companion object {
        /**
         * Each read builds a new placeholder whose fields are all null with an empty alert list,
         * which works because the Loading branch reads nothing from the model.
         */
        val loadingCell: RListItemModel
            get() {
                val skeletonCell = SiteCellModel(SiteCellViewModel(null, null, null, null, null, null, null, ArrayList()))
                skeletonCell.mode = CellDisplayMode.Loading
                return skeletonCell
            }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            when (mode) {
                CellDisplayMode.Data -> {
                    // Skeleton
                    if (holder.skeletonLayout.isSkeleton()) {
                        holder.skeletonLayout.showOriginal()
                    }

                    holder.ivFavorite.setImageResource(R.drawable.icon_star_svg)
                    // Data mode requires isFavorite, id, siteCount and alerts to be non-null,
                    // because each is read with !! and would throw otherwise.
                    val starColor = if (model.isFavorite!!) R.color.btnPrimaryColor else R.color.viewBackgroundColor
                    holder.ivFavorite.setColorFilter(ContextCompat.getColor(context, starColor), PorterDuff.Mode.SRC_ATOP)
                    holder.ivFavorite.setOnClickListener {
                        // The flag is flipped on the model before the callback runs, so the
                        // callback receives the new value, e.g. true after tapping an unstarred
                        // site.
                        model.isFavorite = !model.isFavorite!!

                        favoriteTappedListener?.invoke(model.id!!, model.isFavorite!!)
                    }

                    holder.tvTvSiteName.text = model.name

                    // Site count/address
                    when(model.siteCount!! > 1) {
                        // With siteCount 3 the localized count format is filled with 3; with 1 or
                        // 0 the row shows the address instead.
                        true -> holder.tvTvAddress.text = String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.companiesSiteCount), model.siteCount)
                        else -> holder.tvTvAddress.text = model.address
                    }

                    holder.tvTvSiteName.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    holder.tvTvAddress.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

                    // Total machines
                    holder.componentTotalMachines.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.companiesItemTotalMachines), model.totalMachines.toString())

                    // Overall Maintenance Status
                    holder.componentOverallMaintStatus.setup(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.companiesItemMaintenanceGradeMobile),
                        model.maintStatus?.name?.capitalize() ?: "-", model.maintStatus?.getColor() ?: R.color.txtValueColor)

                    // Alerts
                    holder.containerAlertList.setVisible(model.alerts!!.isNotEmpty())
                    // Alerts were already required non-null on the line above. Only alarm and
                    // reminder types are passed as acceptable to the alert list.
                    model.alerts?.let { items ->
                        holder.componentAlertList.setAcceptableAlertTypes(mutableListOf(AlertType.alarm, AlertType.reminder))
                            .setup(items, alertTappedListener)
                    }

                    holder.itemView.setOnClickListener {
                        // Reports the position captured when this bind ran, together with the
                        // model.
                        itemTappedListener?.itemTapped(position, model)
                    }
                }

                CellDisplayMode.Loading -> {
                    holder.skeletonLayout.showSkeleton()
                }
            }
        }

        // Runs after the content for every holder and mode, so style colours, padding and fonts
        // are applied on top of the bound data; skipped while no style config exists.
        EMAppConfigManager.styleConfig?.let { styleConfig ->
            styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    /**
     * Detaches the row and star listeners so a recycled holder no longer calls back into this
     * model, blanks the star image, and de-initialises the alert list.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
            holder.ivFavorite.setOnClickListener(null)
            holder.ivFavorite.setImageResource(android.R.color.transparent)

            holder.componentAlertList.deInit()
        }
    }

    override fun cellRemoved(holder: SimpleViewHolder?, position: Int) {
        // After the base handling the holder, if any, is unbound and all callbacks are released,
        // so this model stops holding references to the listeners.
        super.cellRemoved(holder, position)

        holder?.let { unbindCell(it, position) }

        itemTappedListener = null
        alertTappedListener = null
        favoriteTappedListener = null
    }

    /**
     * Applies the style config's row background to both the skeleton and the content container,
     * then sets padding. For example, listPaddingTB of 8 dp becomes the pixel padding for top and
     * bottom, and listPaddingRL becomes the left and right padding.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {

            holder.skeletonLayout.setBackgroundColor(style.listRowBackgroundColor)
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

            //Title
            holder.tvTvSiteName.setTextColor(style.listRowTextTitleColor)
            // Only the title gets the style's colour, size and bold typeface; the address keeps
            // its layout styling.
            holder.tvTvSiteName.setTextSize(style.listRowFontSize)
            holder.tvTvSiteName.setTypeface(Typeface.DEFAULT_BOLD)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }
}
