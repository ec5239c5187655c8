/*
 * Draws one dropdown row with a label and an optional icon, both tinted with the colour resource
 * carried by a TextIconDropdownDataModel. setupCell casts the base model, binds the text and icon,
 * applies the style config if one is loaded, and then passes control to the base class's
 * setupCell. styleDidUpdate sets only the background, padding and font size, so the item colour
 * set during binding stays in place.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.fenlavo.emobakotlin.widgets.dropdown.component.cells.EMBaseDropdownItemCellModel
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.TextIconDropdownDataModel

class TextIconDropdownCellModel(model: TextIconDropdownDataModel) :
    EMBaseDropdownItemCellModel(model, R.layout.item_dropdown_notification_type) {

    /**
     * The hash is the model's id as text, so rows with different ids produce different hashes.
     */
    override fun getHash(): String = model.id.toString()
    override fun setHash(value: String) {}



    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var cellContainer: LinearLayout = v.findViewById(R.id.cellContainer)
        val txtLabel: EMTextView = v.findViewById(R.id.txtLabel)
        val ivIcon: ImageView = v.findViewById(R.id.ivIcon)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // The constructor accepts only a TextIconDropdownDataModel, so this cast matches the
            // model passed in.
            val dropdownModel = model as TextIconDropdownDataModel

            // color holds a colour resource id, which is resolved here to a concrete colour used
            // for both label and icon.
            val itemColor = ContextCompat.getColor(context, dropdownModel.color)

            holder.txtLabel.text = dropdownModel.label
            holder.txtLabel.setTextColor(itemColor)

            // With an icon, the icon is shown and tinted in SRC_IN mode so its shape takes the
            // item colour. Without one, the view is hidden so a recycled row does not keep a
            // previous icon.
            dropdownModel.iconResId?.let {
                holder.ivIcon.setVisible(true)
                holder.ivIcon.setImageResource(it)
                holder.ivIcon.setColorFilter(itemColor, PorterDuff.Mode.SRC_IN)
            } ?: holder.ivIcon.setVisible(false)

            EMAppConfigManager.styleConfig?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }
        }

        // Called for every holder after the local binding, so the base class's work runs last.
        super.setupCell(holder, position, context, payload)
    }

    /**
     * Text colour is not touched here, so the per-item colour from setupCell is kept.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            //Background
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            //Padding
            val paddingTB = EMDrawingUtils.dpToPx(context, style.listPaddingTB)
            val paddingRL = EMDrawingUtils.dpToPx(context, style.listPaddingRL)
            holder.cellContainer.setPadding(paddingRL, paddingTB, paddingRL, paddingTB)

            //Text
            holder.txtLabel.setTextSize(style.listRowFontSize)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }


}
