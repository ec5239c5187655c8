/*
 * Form cell with a title and a switch, whose on/off state lives in isSwitchOn. setupCell writes
 * that state into the switch and attaches a listener that copies every user toggle back into
 * isSwitchOn before forwarding it to checkChangedListener. The update lambda makes setValue act on
 * the switch while bound and on the field after unbindCell. styleDidUpdate restyles the row and
 * applies the enabled flag to the switch.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

/**
 *
 * Switch Cell Model
 *
 *  @property title - the title heading for the switch cell
 *  @property switchOn - the default status of the switch
 *
 */

class SwitchCM constructor(private val title: String, switchOn: Boolean = true) : FormRListItemModel(R.layout.item_form_switch) {

    var checkChangedListener: CompoundButton.OnCheckedChangeListener? = null
    /**
     * Set on each bind to point at the currently bound switch and on unbind to store the value
     * directly; stays null until the first bind, so
     * setValue before then does nothing.
     */
    private var update: ((Boolean) -> Unit)? = null
    /**
     * The title serves as the hash, and setHash ignores its input, so the hash can only change
     * with the title.
     */
    override fun getHash(): String = title
    override fun setHash(value: String) {}
    var enabled: Boolean = true

    var isSwitchOn: Boolean = switchOn
        private set

    /**
     * Returns this so the listener can be set while building the cell.
     */
    fun setOnCheckChangedListener(checkChangedListener: CompoundButton.OnCheckedChangeListener): SwitchCM {
        this.checkChangedListener = checkChangedListener
        return this
    }

    /**
     * A required switch is valid only when on, for example a required consent switch left off
     * fails; an optional one always passes.
     */
    override fun isValid(): Boolean {
        return if (isRequired) {
            isSwitchOn
        } else {
            true
        }
    }

    /**
     * While bound this sets the switch's checked state, and the switch listener then updates
     * isSwitchOn and notifies checkChangedListener when the state actually changes.
     */
    fun setValue(value: Boolean) {
        update?.invoke(value)
    }

    override fun getValue(): Any? {
        return isSwitchOn
    }

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)
            holder.txtTitle.setTextColor(style.listSectionTextColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            // A reused holder is re-enabled when this cell is enabled.
            if (!enabled) {
                // Disabled rows show the title at half opacity on the disabled row background.
                val disabledColor = EMColorUtils.changeAlpha(style.listSectionTextColor, 0.5f)
                holder.txtTitle.setTextColor(disabledColor)
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                holder.swSwitch.isEnabled = false
            } else {
                holder.swSwitch.isEnabled = true
            }
        }
        super.styleDidUpdate(holder, position, context, payload, style)
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Clears any click listener left on a reused holder, so only the switch reacts to
            // touches.
            holder.cellContainer.setOnClickListener(null)

            holder.txtTitle.text = title
            // The state is restored before this bind's listener is attached, so restoring it does
            // not notify checkChangedListener.
            holder.swSwitch.isChecked = isSwitchOn
            holder.swSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                isSwitchOn = isChecked
                checkChangedListener?.onCheckedChanged(buttonView, isChecked)
            }
            //Update Switch value
            update = {
                holder.swSwitch.isChecked = it
            }
            // Styling is skipped entirely when no style config is loaded, leaving the enabled
            // state of a reused switch as it was.
            val style = EMAppConfigManager.styleConfig
            if (style != null) {
                styleDidUpdate(holder, position, context, payload, style)
            }
        }
        super.setupCell(holder, position, context, payload)
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
            // Detaches the listener so a recycled holder stops writing into this model.
            holder.swSwitch.setOnCheckedChangeListener(null)
            // Once unbound, setValue stores the value directly, without notifying
            // checkChangedListener.
            update = { isSwitchOn = it }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return SwitchCM.ViewHolder(cellView)
    }

    class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtTitle: EMTextView = v.findViewById(R.id.txtTitle)
        var swSwitch: SwitchCompat = v.findViewById(R.id.swSwitch)
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)

    }
}
