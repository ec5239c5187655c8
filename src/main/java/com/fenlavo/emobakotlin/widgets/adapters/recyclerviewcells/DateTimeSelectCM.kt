package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils

import java.util.Calendar
import java.util.Date

/**
 * Form cell that picks a date and then a time, storing the combined result in presetDate and
 * reporting it through the callback.
 */
class DateTimeSelectCM(label: String,
                       presetDate: Date? = null,
                       dateFormat: String = "h:mm yyyy-MM-dd",
                       dateSelectedCallback: ((Date) -> Unit)? = null)
                        : DateSelectBaseCM(label, presetDate, dateFormat, dateSelectedCallback) {

    val TAG = "DateTimeSelectCM"

    private var isValid: Boolean = false

    override fun getHash(): String = label
    override fun setHash(value: String) {}

    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    /**
     * Validity depends only on whether a date has been chosen; the flag stored by setValid is not
     * read here.
     */
    override fun isValid(): Boolean {
        return getValue() != null
    }

    override fun getValue(): Any? = this.presetDate

    private fun showDatePicker(context: Context, presetCal: Calendar, dateSelected: ((Date)->Unit)) {

        val dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                { _, year, monthOfYear, dayOfMonth ->
                    val cal = presetCal
                    // Only year, month and day are taken from the picker; the time of day still
                    // comes from presetCal and is overwritten once a time is picked.
                    cal.set(year, monthOfYear, dayOfMonth)
                    // The date is kept in presetCal while the time picker opens, so the time
                    // callback can read it back from there.
                    // The time picker always opens after a date is picked, and the chosen time is
                    // applied to that date.
                    showTimePicker(context, presetCal, dateSelected)
                },
                presetCal.get(Calendar.YEAR), // Initial year selection
                presetCal.get(Calendar.MONTH), // Initial month selection
                presetCal.get(Calendar.DAY_OF_MONTH) // Inital day selection
        )

        val styleConfig = EMAppConfigManager.styleConfig
        styleConfig?.let {
            dpd.accentColor = it.cancelButtonTintColor
        }


        dpd.isThemeDark = true
        dpd.version = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.Version.VERSION_2
        val manager = getFragmentManager(context)
        // A null fragment manager here throws, so the context must be able to provide one.
        dpd.show(manager!!, "Datepickerdialog")
    }

    private fun showTimePicker(context: Context, presetCal: Calendar, dateSelected: ((Date)->Unit)) {
        val tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(
                { _, hourOfDay, minute, second ->
                    val cal = presetCal.clone() as Calendar
                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    cal.set(Calendar.MINUTE, minute)
                    cal.set(Calendar.SECOND, second)
                    presetDate = EMJavaDateUtils.calendarToDate(cal)

                    // The caller receives the date and time only when both steps are done; the
                    // date step alone never triggers it.
                    dateSelected(cal.time)

                },
                presetCal.get(Calendar.HOUR_OF_DAY),
                presetCal.get(Calendar.MINUTE),
                false
        )

        // With an increment of 1 every minute is allowed, so the time list is restricted only for
        // other increments.
        if (minuteIncrements != 1) {
            tpd.setSelectableTimes(tpd.generateTimepoints(minuteIncrements))
        }

        val styleConfig = EMAppConfigManager.styleConfig
        styleConfig?.let {
            tpd.accentColor = it.cancelButtonTintColor
        }

        tpd.isThemeDark = true
        tpd.version = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.Version.VERSION_2
        val manager = getFragmentManager(context)
        tpd.show(manager!!, "Timepickerdialog")
    }


    override fun dateSelectionHandler(context: Context, dateSelected: ((Date)->Unit)) {

        // The dialogs open on the current selection if there is one, otherwise on the current
        // time.
        val calendar = if (presetDate != null) {
            EMJavaDateUtils.dateToCalendar(presetDate)
        } else {
            Calendar.getInstance()
        }

        showDatePicker(context, calendar, dateSelected)
    }
}
