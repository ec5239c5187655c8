/*
 * Binds a message row that shows the model's description and has a dismiss button. Tapping dismiss
 * reports the position and model to itemTappedListener, which this class requires, and unbindCell
 * removes that listener. setupCell doesn't call the superclass, and styleDidUpdate applies no
 * styling.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.UtilityCostMessageCellViewModel

open class UtilityCostMessageCellModel(
    val model: UtilityCostMessageCellViewModel,
    private val itemTappedListener: OnRListItemTappedListener
    ) : RListItemModel(R.layout.item_utilitycostmessage) {

    class ViewHolder(v: View) : SimpleViewHolder(
        v
    ) {
        val tvTvDescription: EMTextView = v.findViewById(R.id.tvTvDescription)
        val tvBtnDismiss: EMTextView = v.findViewById(R.id.tvBtnDismiss)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            holder.tvTvDescription.text = model.description

            // The click handler captures the position from bind time, so it reports the position
            // the row had when it was last bound.
            holder.tvBtnDismiss.setOnClickListener {
                itemTappedListener.itemTapped(position, model)
            }
        }

        // Intentionally do NOT forward to super.setupCell
    }

    /**
     * Unlike UtilityCostCellModel, this override doesn't call super.unbindCell; it only clears the
     * dismiss listener.
     */
    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.tvBtnDismiss.setOnClickListener(null)
        }
    }

    /**
     * Style updates change nothing here, so the row keeps the colours and padding its layout
     * defines.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {

        }
    }


    /**
     * Every instance returns the same constant, and setHash ignores its value.
     */
    override fun getHash() = ""

    override fun setHash(value: String) {}

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }
}
