/*
 * Models a form cell that lets the user pick a time of day and keeps the result in presetDate.
 * When the base class asks for a selection, dateSelectionHandler opens a 12-hour TimePickerDialog
 * at the preset or current time. The listener writes the chosen hour, minute and second onto that
 * same LocalDateTime, stores it back into presetDate and then hands it to the callback. Validity
 * is read from presetDate, so the cell counts as valid once a time is preset or picked, and the
 * label serves as its hash.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.toDate
import com.fenlavo.emobakotlin.utils.toLocalDateTime
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Date
import org.threeten.bp.LocalDateTime

class TimeSelectCM(label: String, presetDate:  Date? = null, dateFormat:  String  = "h:mm", dateSelected:((Date) -> Unit)? = null): DateSelectBaseCM(label = label, presetDate = presetDate, dateFormat = dateFormat, dateSelectedCallback = dateSelected) {
    private var isValid: Boolean = false

    override var defaultSelectionText: String
        = "Select time"

    override fun getHash(): String = label
    override fun setHash(value: String) {}

    override fun setValid(isValid: Boolean) {
        this.isValid =  isValid
    }

    override fun isValid(): Boolean {
        return presetDate != null
    }

    override fun dateSelectionHandler(context: Context, dateSelected: (Date) -> Unit) {
        // With nothing preset, the picker opens at the current time; presetDate changes only when
        // a time is picked, so a cancelled dialog leaves it as it was.
        this.showTimePicker(context, (presetDate ?: Date()).toLocalDateTime(), dateSelected)
    }

    private fun showTimePicker(context: Context, presetDate : LocalDateTime, dateSelected: (Date) -> Unit) {
        // Only the time fields change, and the date part comes from the value the dialog opened
        // with. Opening at 14:05 on a given day and picking 9:30 gives 9:30:00 on that same day,
        // with nanoseconds cleared.
        val callBack = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute, second ->
            val selectedDate = presetDate.withHour(hourOfDay)
                    .withMinute(minute)
                    .withSecond(second)
                    .withNano(0)

            // This is stored before the callback runs, so isValid is already true when the
            // callback fires, and the next opening starts at the picked time.
            this@TimeSelectCM.presetDate = selectedDate.toDate()
            dateSelected.invoke(selectedDate.toDate())
        }
        
        // The final false asks for 12-hour mode, which matches the default "h:mm" format.
        val dpd = TimePickerDialog.newInstance(callBack, presetDate.hour, presetDate.minute, false)
        // A step other than 1 limits the dialog to the time points generated for that step. With a
        // step of 1, every minute stays selectable.
        if(minuteIncrements != 1) {
            val validTimePoints = dpd.generateTimepoints(minuteIncrements)
            dpd.setSelectableTimes(validTimePoints)
        }

        // The accent colour comes from the style config's cancel button tint only when a style
        // config is loaded. Otherwise the library's default accent stays.
        EMAppConfigManager.styleConfig?.let {
            dpd.accentColor = it.cancelButtonTintColor
        }
        dpd.isThemeDark = true

        dpd.setVersion(TimePickerDialog.Version.VERSION_2)

        val fragmentManager = getFragmentManager(context)!!
        dpd.show(fragmentManager, "Timepickerdialog")
    }
}
