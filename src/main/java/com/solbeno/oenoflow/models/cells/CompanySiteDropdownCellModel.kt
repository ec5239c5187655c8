/*
 * Renders one company site as a dropdown item that shows its name, machine count and overall
 * maintenance status. setupCell fills the text views from the CompanySiteDropdownDataModel and
 * then defers to the base dropdown cell's setupCell. styleDidUpdate separately applies row
 * colours, text sizes and padding from the style config. The maintenance value is coloured in
 * setupCell rather than in styleDidUpdate, so restyling keeps the status colour. ViewHolder looks
 * up all of its views once from item_companysitedropdown.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.dropdown.component.cells.EMBaseDropdownItemCellModel
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.CompanySiteDropdownDataModel
import com.cyrovel.getColor

open class CompanySiteDropdownCellModel(val companySiteModel: CompanySiteDropdownDataModel): EMBaseDropdownItemCellModel(companySiteModel, R.layout.item_companysitedropdown)  {
    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setupCell(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?
    ) {
        when(holder) {
            is CompanySiteDropdownCellModel.ViewHolder -> {
                holder.apply {
                    tvTvSiteName.text = companySiteModel.siteName
                    tvTvTotalMachinesValue.text = companySiteModel.totalMachines.toString()
                    // A null overallMaint shows "-". Otherwise its name is shown with only the
                    // first character upper-cased, so a name of "urgent" becomes "Urgent".
                    tvTvOverallMaintValue.text = (companySiteModel.overallMaint?.name?.capitalize() ?: "-")
                    // The result of getColor is used as a colour resource id. With no maintenance
                    // status the text falls back to R.color.txtValueColor.
                    val maintColourRes = companySiteModel.overallMaint?.getColor() ?: R.color.txtValueColor
                    tvTvOverallMaintValue.setTextColor(ContextCompat.getColor(context, maintColourRes))
                }
            }
        }
        // This is called after the fields are filled, so the base dropdown item's binding runs
        // last for this holder.
        super.setupCell(holder, position, context, payload)
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        when(holder) {
            is CompanySiteDropdownCellModel.ViewHolder -> {
                holder.apply {
                    cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                    val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
                    val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
                    // setPadding takes left, top, right and bottom in that order, so paddingRL
                    // goes on the sides and paddingTB on the top and bottom.
                    cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

                    tvTvSiteName.setTextColor(style.listRowTextTitleColor)
                    tvTvTotalMachinesValue.setTextColor(style.listRowTextTitleColor)
                    tvTvTotalMachinesValue.setTextSize(style.listRowFontSize)
                    tvTvTotalMachinesLabel.setTextColor(style.listRowTextLabelColor)
                    // Only the size is set here, because this view's colour comes from the
                    // maintenance status in setupCell.
                    tvTvOverallMaintValue.setTextSize(style.listRowFontSize)
                    tvTvOverallMaintLabel.setTextColor(style.listRowTextLabelColor)
                }
            }
        }
    }

    class ViewHolder: SimpleViewHolder {
        var cellContainer: LinearLayout
        val tvTvSiteName: EMTextView
        val tvTvTotalMachinesValue: EMTextView
        val tvTvTotalMachinesLabel: EMTextView

        val tvTvOverallMaintValue: EMTextView
        val tvTvOverallMaintLabel: EMTextView

        constructor(v: View) : super(v) {
            cellContainer = v.findViewById(R.id.cellContainer)
            tvTvSiteName = v.findViewById(R.id.tvTvSiteName)
            tvTvTotalMachinesValue = v.findViewById(R.id.tvTvTotalMachinesValue)
            tvTvTotalMachinesLabel = v.findViewById(R.id.tvTvTotalMachinesLabel)
            tvTvOverallMaintValue = v.findViewById(R.id.tvTvOverallMaintValue)
            tvTvOverallMaintLabel = v.findViewById(R.id.tvTvOverallMaintLabel)
        }
    }
}
