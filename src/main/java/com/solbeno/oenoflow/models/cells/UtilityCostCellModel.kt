/*
 * Binds one utility cost entry into a swipe-to-delete list row, with a loading variant that shows
 * a skeleton placeholder instead of data. setupCell fills the row according to mode, then applies
 * the current style config if there is one, and calls the superclass setup last. styleDidUpdate
 * sets the background, padding and text colours, and draws the label and value in red when no cost
 * value is set. The delete button opens a confirmation dialog whose confirm action shows a toast,
 * reports the position and model to deleteCallback and closes the swipe layout. unbindCell
 * detaches that button listener, and onClick forwards row taps to itemTappedListener.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SwipeLayoutCell
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.models.data.CellDisplayMode
import com.solbeno.oenoflow.models.data.UtilityCostCellViewModel
import com.cyrovel.apimodels.Currency
import com.cyrovel.getCurrencyFormatter
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.utils.OenoValueFormatter

import java.text.DecimalFormat

open class UtilityCostCellModel(
    val model: UtilityCostCellViewModel,
    private val itemTappedListener: OnRListItemTappedListener? = null,
    private val deleteCallback: OnRListItemTappedListener? = null
    ) : SwipeLayoutCell(R.layout.item_utilitycost, R.layout.item_swipe_delete_button) {
    companion object {
        val loadingCell: RListItemModel
            get() {
                // Each access builds a new placeholder with null fields and Currency.uSD, then
                // switches it to Loading so setupCell shows the skeleton instead of reading the
                // model.
                val cell = UtilityCostCellModel(UtilityCostCellViewModel(null, null, null, null, Currency.uSD))

                cell.mode = CellDisplayMode.Loading

                return cell
            }
    }

    /**
     * Selects which branch of setupCell runs, so it must be set before the row is bound;
     * loadingCell is the only place shown that changes it.
     */
    var mode: CellDisplayMode = CellDisplayMode.Data

    /**
     * Inner so it can hand the enclosing cell to SwipeLayoutCell.ViewHolder; the views are looked
     * up once per holder and reused on every bind.
     */
    inner class ViewHolder(v: View) : SwipeLayoutCell.ViewHolder(
        this@UtilityCostCellModel, v
    ) {
        val skeletonLayout: SkeletonLayout = v.findViewById(R.id.skeletonLayout)
        val cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)

        val tvTvCostLabel: EMTextView = v.findViewById(R.id.tvTvCostLabel)
        val tvTvCostValue: EMTextView = v.findViewById(R.id.tvTvCostValue)
        val tvTvCostTier: EMTextView = v.findViewById(R.id.tvTvCostTier)

        var btnDelete: EMTextView = v.findViewById(R.id.btnDelete)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            when (mode) {
                CellDisplayMode.Data -> {
                    holder.skeletonLayout.showOriginal()

                    holder.tvTvCostLabel.text = model.costLabel

                    // A set value is formatted with the selected currency's formatter and then
                    // passed through cleanCurrencyString, while a null value shows the localized
                    // "not set" text instead.
                    if (model.costValue != null) {
                        val formatter = model.selectedCurrency.getCurrencyFormatter()
                        val nextCostStrValue = formatter.format(model.costValue!!)

                        holder.tvTvCostValue.text = OenoValueFormatter.cleanCurrencyString(model.selectedCurrency.getCurrencyFormatter() as DecimalFormat, nextCostStrValue)
                    } else {
                        holder.tvTvCostValue.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsCostNotSet)
                    }

                    // The tier line is visible only when the tier has both units and a minimum,
                    // though its label is written either way. With no tier it is hidden and
                    // cleared, so a recycled holder keeps no text from an earlier row.
                    model.costTier?.let {
                        val include = (it.units != null) && (it.minimum != null)
                        holder.tvTvCostTier.setVisible(include)

                        holder.tvTvCostTier.text = it.getDisplayLabel()
                    } ?: run {
                        holder.tvTvCostTier.setVisible(false)

                        holder.tvTvCostTier.text = null
                    }

                    /* ==============
                    SWIPE-TO-DELETE
                    ===============*/
                    holder.btnDelete.text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonDelete)

                    // The listener is replaced on each bind and captures this bind's position and
                    // model. Confirming shows a toast, calls deleteCallback and closes the swipe
                    // layout; cancelling only closes it.
                    holder.btnDelete.setOnClickListener {
                        // Show modal delete confirmation
                        POUtils.Dialogs.showDeleteConfirmationDialog(
                            context,
                            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsConfirmDeleteTitle),
                            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsConfirmDeleteMessage),
                            OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsConfirmDeleteButton),
                            { _ ->
                                Toast.makeText(
                                    context,
                                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsUtilityCostDeleted),
                                    Toast.LENGTH_LONG
                                ).show()

                                deleteCallback?.itemTapped(position, model)

                                // Close swipe-layout
                                holder.swipeLayout.close()
                            },
                            { _ ->
                                // Close swipe-layout
                                holder.swipeLayout.close()
                            }
                        )
                    }


                    // Only rows with a cost value can be swiped open, so the delete button is
                    // reachable only for them.
                    holder.swipeLayout.setSwipeEnabled(model.costValue !== null)
                }
                // The loading branch hides the tier and shows the skeleton but leaves texts,
                // listeners and swipe state as the holder last had them.
                CellDisplayMode.Loading -> {
                    holder.tvTvCostTier.setVisible(false)

                    holder.skeletonLayout.showSkeleton()
                }
            }
        }

        // Styling is reapplied on every bind when a config is available; without one, the holder
        // keeps whatever colours and padding it had before.
        EMAppConfigManager.getStyleConfig()?.let {
            styleDidUpdate(holder, position, context, payload, it)
        }

        super.setupCell(holder, position, context, payload)
    }

    /**
     * Clearing the listener releases the closure that holds the holder, context, model and
     * callbacks.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        super.unbindCell(holder, position)
        if (holder is ViewHolder) {
            holder.btnDelete.setOnClickListener(null)
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

            // A null cost value turns the label and value red, which matches the localized "not
            // set" text shown in the Data branch.
            if (model.costValue === null) {
                holder.tvTvCostLabel.setTextColor(ContextCompat.getColor(context, R.color.redPrimary))
                holder.tvTvCostValue.setTextColor(ContextCompat.getColor(context, R.color.redPrimary))
            } else {
                holder.tvTvCostLabel.setTextColor(style.listRowTextLabelColor)
                holder.tvTvCostValue.setTextColor(style.listRowTextTitleColor)
            }
        }
    }


    /**
     * Every instance returns the same constant, and setHash discards what it is given.
     */
    override fun getHash() = ""

    override fun setHash(value: String) {}

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * Sends the position and model to itemTappedListener; when no listener was given, the tap does
     * nothing.
     */
    override fun onClick(context: Context, position: Int) {
        itemTappedListener?.itemTapped(position, model)
    }

}
