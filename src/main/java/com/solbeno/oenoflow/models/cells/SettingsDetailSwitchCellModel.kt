/*
 * Binds one settings row made of a label, a value text and a switch inside a recycled list.
 * setupCell fills the texts and switch state from the view model, attaches the caller's listener
 * and then applies the current style through styleDidUpdate. unbindCell detaches the listener when
 * the holder is released. The constructor flag isEnabled controls two things: whether the switch
 * accepts input, and which background and label colors styleDidUpdate picks.
 */
package com.solbeno.oenoflow.models.cells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMSwitch
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.models.data.SettingsDetailSwitchCellViewModel

class SettingsDetailSwitchCellModel(val model: SettingsDetailSwitchCellViewModel, private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener, private var isEnabled: Boolean = true) : RListItemModel(R.layout.item_settingsdetailswitch) {

    /**
     * Wraps the inflated row in this file's ViewHolder, which the other overrides check for; a
     * holder of any other type falls through their when blocks untouched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder = ViewHolder(cellView)

    override fun getHash(): String = ""
    /**
     * The hash is fixed and setHash keeps nothing, so no instance stores a per-item hash.
     */
    override fun setHash(value: String) {}

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // Clearing the listener keeps a recycled switch from reporting later toggles to
                // this cell's listener.
                holder.swSwitch.setOnCheckedChangeListener(null)
            }
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        when (holder) {
            is ViewHolder -> {
                holder.tvTvLabel.text = model.itemLabel
                holder.tvTvValue.text = model.itemValue
                holder.swSwitch.isEnabled = isEnabled
                // A null view-model flag shows the switch off. The checked state is set before the
                // listener is attached on the next line, so this programmatic change is not
                // reported to the new listener as a user toggle.
                holder.swSwitch.isChecked = model.isEnabled ?: false
                holder.swSwitch.setOnCheckedChangeListener(onCheckedChangeListener)
            }
        }

        // Styling runs only when a style config is available; without one the views keep whatever
        // colors and sizes they already have.
        EMAppConfigManager.getStyleConfig()?.let { styleConfig ->
            styleDidUpdate(holder, position, context, payload, styleConfig)
        }
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        when (holder) {
            is ViewHolder -> {
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                // The dp padding is converted to pixels and applied equally to all four sides.
                EMDrawingUtils.dpToPx(context, style.listPadding).also { padding ->
                    holder.cellContainer.setPadding(padding, padding, padding, padding)
                }
                holder.tvTvLabel.setTextColor(style.listRowTextTitleColor)
                holder.tvTvLabel.setTextSize(style.listRowFontSize)
                holder.tvTvValue.setTextColor(style.listRowTextLabelColor)
                holder.tvTvValue.setTextSize(style.listSectionFontSize)
                // This branch runs last, so it decides the final background and label color.
                // Disabled rows get the disabled pair, and enabled rows the normal row background
                // and title color. The value text keeps the label color in both cases.
                if (!isEnabled) {
                    holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                    holder.tvTvLabel.setTextColor(style.listRowTextColorDisabled)
                } else {
                    holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                    holder.tvTvLabel.setTextColor(style.listRowTextTitleColor)
                }
            }
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does no further view
     * searches.
     */
    class ViewHolder(v: View) : SimpleViewHolder(v) {
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
        val tvTvLabel: EMTextView = v.findViewById(R.id.tvTvLabel)
        val tvTvValue: EMTextView = v.findViewById(R.id.tvTvValue)
        val swSwitch: EMSwitch = v.findViewById(R.id.swSwitch)
    }
}
