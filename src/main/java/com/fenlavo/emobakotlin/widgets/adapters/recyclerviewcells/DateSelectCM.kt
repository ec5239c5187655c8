package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.models.DateRange
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Calendar
import java.util.Date

/**
 * A recycler view cell to allow the selection of a date.
 * @param label The label to show dispayed on the left of the cell.
 * @param presetDate The date being displayed, also selected by default.
 * @param dateFormat The date format of string to display.
 * @param dateSelected An optional closure that is called when the date is selected.
 *
 * Uses the material date time picker DatePickerDialog.
 */
class DateSelectCM(
    label: String,
    presetDate: Date? = null,
    dateFormat: String = "MM-dd-yyyy",
    dateSelected: ((Date) -> Unit)? = null
) : DateSelectBaseCM(label, presetDate, dateFormat, dateSelected) {

    private var isValid = false

    var validDateRange: DateRange? = null

    /**
     * Stores a validity flag; [isValid] itself is derived from the current value.
     */
    override fun setValid(isValid: Boolean) {
        this.isValid = isValid
    }

    override fun isValid(): Boolean {
        return getValue() != null
    }

    override fun getValue(): Any? {
        return presetDate
    }

    /**
     * The label serves as the hash, so two cells with the same label share a hash.
     */
    override fun getHash(): String {
        return label
    }

    override fun setHash(value: String) {

    }

    /**
     * If you want to limit the date selection limits then set the ranges here.
     * @param validDateRange The date range object.
     *        [com.fenlavo.emobakotlin.models.DateRange].
     */
    fun setValidDateRange (validDateRange: DateRange?): DateSelectCM {
        this.validDateRange = validDateRange
        return this
    }

    override fun dateSelectionHandler(context: Context, dateSelected: ((Date) -> Unit)) {
        // The picker opens on the preset date when one is set, otherwise on today.
        val cal: Calendar = if (presetDate != null) {
            EMJavaDateUtils.dateToCalendar(presetDate!!)
        } else {
            Calendar.getInstance()
        }
        showDatePicker(context, cal, dateSelected)
    }

    private fun showDatePicker(context: Context, presetCal: Calendar, dateSelected: ((Date) -> Unit)) {
        val dpd = DatePickerDialog.newInstance(
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, monthOfYear)
                    cal.set(Calendar.DATE, dayOfMonth)

                    // The chosen date is stored in presetDate, so getValue and isValid reflect the
                    // selection and the next opening starts on it.
                    presetDate = EMJavaDateUtils.calendarToDate(cal)
                    dateSelected(presetDate!!)
                },
                presetCal.get(Calendar.YEAR),
                presetCal.get(Calendar.MONTH),
                presetCal.get(Calendar.DATE)
        )

        // Either bound may be null; only the bounds that are set limit the picker.
        validDateRange?.let {
            if (it.startDate != null) {
                dpd.minDate = EMJavaDateUtils.dateToCalendar(it.startDate!!)
            }
            if (it.endDate != null) {
                dpd.maxDate = EMJavaDateUtils.dateToCalendar(it.endDate!!)
            }
        }

        EMAppConfigManager.styleConfig?.let { style ->
            dpd.accentColor = style.cancelButtonTintColor
        }

        dpd.isThemeDark = true
        dpd.version = DatePickerDialog.Version.VERSION_2

        // Throws when the context does not give a fragment manager, because getFragmentManager
        // returns null in that case.
        dpd.show(getFragmentManager(context)!!, "Datepickerdialog")

    }

}
