/*
 * Form list cell model that shows a label and a formatted date, and opens a picker that a subclass
 * supplies when the row is tapped. setupCell fills the label and value text, attaches the click
 * listener and applies the global style through styleDidUpdate. unbindCell removes the listener.
 * The enabled flag controls both whether taps open the picker and whether the row is drawn dimmed.
 * A picked date reaches the view through the closure passed to dateSelectionHandler, which also
 * forwards it to dateSelectedCallback.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDateUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

import java.util.Date

/**
 * A recycler view cell to allow the selection of a date.
 * @param label The label to show dispayed on the left of the cell.
 * @param presetDate The date being displayed, also selected by default.
 * @param dateFormat The date format of string to display.
 * @param dateSelectedCallback An optional closure that is called when the date is selected.
 *
 * Subclasses provide the picker through [dateSelectionHandler].
 */
abstract class DateSelectBaseCM(var label: String,
                                var presetDate: Date? = null,
                                var dateFormat: String = "h:mm yyyy-MM-dd",
                                var dateSelectedCallback: ((Date) -> Unit)? = null) : FormRListItemModel(R.layout.item_form_date_select) {
    private val TAG = DateSelectBaseCM::class.java.simpleName

    private var isValid = false
    /**
     * Read only when binding and on each tap, so changing it takes effect on the next setupCell or
     * styleDidUpdate.
     */
    private var enabled = true
    open var minuteIncrements = 1
    /**
     * Shown in the value field whenever presetDate is null.
     */
    open var defaultSelectionText = "Select date"

    /**
     * Stores a validity flag; [isValid] itself is derived from the current value.
     */
    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    /**
     * Null until a date is preset or stored by a subclass, which is what makes isValid false.
     */
    override fun getValue(): Any? {
        return presetDate
    }

    /**
     * Set the time increments for the picker.
     */
    fun setMinuteIncrements(increments: Int): DateSelectBaseCM {
        // Returns this so calls can be chained after construction.
        minuteIncrements = increments
        return this
    }

    /**
     * Normal colours and padding are applied first; the disabled branch then overrides the label,
     * value and background, so its order matters.
     */
    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtLabel.setTextColor(style.listSectionTextColor)
            holder.txtLabel.setTextSize(style.listRowFontSize)

            holder.txtValue.setTextColor(style.listSectionPlaceholderTextColor)
            holder.txtValue.setTextSize(style.listRowFontSize)

            if (!enabled) {
                // Both texts use the section text colour at half alpha, so the value loses its
                // placeholder colour when disabled.
                holder.txtLabel.setTextColor(EMColorUtils.changeAlpha(style.listSectionTextColor, 0.5f))
                holder.txtValue.setTextColor(EMColorUtils.changeAlpha(style.listSectionTextColor, 0.5f))
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                holder.txtValue.isEnabled = false
            } else {
                holder.txtValue.isEnabled = true
            }

        }
        // The superclass styling runs after the cell's own styling.
        super.styleDidUpdate(holder, position, context, payload, style)
    }

    /**
     * Only stores the flag; visible rows are not restyled here.
     */
    fun enable(enable: Boolean) {
        enabled = enable
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            holder.txtLabel.text = label
            holder.txtValue.text = if (presetDate != null) EMDateUtils.formattedStringFromDate(presetDate!!, dateFormat) else defaultSelectionText
            holder.cellContainer.setOnClickListener {
                // Disabled cells swallow taps without opening the picker.
                if (!enabled) {
                    return@setOnClickListener
                }

                // This closure only updates the shown text and the callback; it does not assign
                // presetDate, so getValue changes only if the subclass stores the date.
                dateSelectionHandler(context) { date ->

                    holder.txtValue.text = EMDateUtils.formattedStringFromDate(date, dateFormat)
                    dateSelectedCallback?.invoke(date)
                }
            }
            // Styling is skipped entirely when no style config is loaded.
            val style = EMAppConfigManager.styleConfig
            style?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }
        }
        super.setupCell(holder, position, context, payload)
    }

    /**
     * Returns null if the context is not an AppCompatActivity; the failed cast is logged, not
     * thrown.
     */
    fun getFragmentManager(context: Context): FragmentManager? {
        var fm: FragmentManager? = null
        try {
            val activity = context as AppCompatActivity
            fm = activity.supportFragmentManager
        } catch (exc: ClassCastException) {
            Log.d(TAG, "Can't get the fragment manager with this")
        }

        return fm
    }
    /**
     * The subclass must show its picker and call dateSelected with the chosen date.
     */
    abstract fun dateSelectionHandler(context: Context, dateSelected: ((Date) -> Unit))

    /**
     * Depends only on presetDate being non-null; the flag set by setValid is ignored.
     */
    override fun isValid(): Boolean {
        return getValue() != null
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Clearing the listener keeps a recycled holder from running this model's closure,
            // which captures the old holder and context.
            holder.cellContainer.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var txtLabel: EMTextView = v.findViewById(R.id.txtLabel)
        var txtValue: EMTextView = v.findViewById(R.id.txtValue)
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
    }
}
