/*
 * Shows one maintenance data entry as a list row of three label-and-value components: an item
 * label and two data properties. Each data property has an optional text colour override. Binding
 * copies the view model's strings into the components and then applies the current style config.
 * The class is open, so subclasses can override its binding steps.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.DisplayLabelComponent
import com.solbeno.oenoflow.models.data.MaintDataDetailCellViewModel

open class MaintDataDetailCellModel(
    val model: MaintDataDetailCellViewModel
) :
    RListItemModel(R.layout.item_maintdatadetail) {

    override fun getHash(): String = ""
    override fun setHash(value: String) {}

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Null labels or values are shown as empty text rather than passed through as null.
            holder.componentItemLabel.setup(model.itemLabel ?: "", model.itemValue ?: "")

            // The colour override is passed through as given; this class does not pick any colour
            // itself.
            holder.componentDataProp1.setup(
                model.dataProp1Label ?: "",
                model.dataProp1Value ?: "",
                model.dataProp1OverrideTextColor
            )

            holder.componentDataProp2.setup(
                model.dataProp2Label ?: "",
                model.dataProp2Value ?: "",
                model.dataProp2OverrideTextColor
            )

            // Styling runs only inside the ViewHolder check, after all three components are
            // filled.
            EMAppConfigManager.getStyleConfig()?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            // One padding value is applied to all four sides, so the row is inset equally on each
            // edge.
            holder.cellContainer.setPadding(padding, padding, padding, padding)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    /**
     * Finds the container and the three label components once at creation; each id must exist in
     * the layout.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        val cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val componentItemLabel: DisplayLabelComponent = v.findViewById(R.id.componentItemLabel)
        val componentDataProp1: DisplayLabelComponent = v.findViewById(R.id.componentDataProp1)
        val componentDataProp2: DisplayLabelComponent = v.findViewById(R.id.componentDataProp2)
    }
}
