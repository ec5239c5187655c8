/*
 * Opens a date picker dialog for any implementer that holds a preset date, an optional valid range
 * and an optional listener. The preset date sets the dialog's starting year, month and day, and
 * the range bounds become its earliest and latest selectable dates. When the user picks a day, the
 * result is written back into presetDate, so reopening starts from the last choice. It then goes
 * to the listener and after that to the callback.
 */
package com.fenlavo.emobakotlin.widgets.datetimeselection

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.models.DateRange
import com.fenlavo.emobakotlin.utils.EMJavaDateUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.Date

interface IDateSelection {
    var dateSelectionListener: DateSelectionListener?
    var presetDate: Date?
    var validDateRange: DateRange?
    val dateFormat: String
        get() = "h:mm yyyy-MM-dd"

    fun showDatePicker(context: Context, fragManager: FragmentManager, dateSelected: (Date) -> Unit) {

        // Without a preset date the picker opens on today.
        val calendar = presetDate?.let { EMJavaDateUtils.dateToCalendar(it) } ?: Calendar.getInstance()

        DatePickerDialog.newInstance(
            { _: DatePickerDialog, year: Int, month: Int, day: Int ->
                val selectedDate = Calendar.getInstance()
                selectedDate.set(Calendar.YEAR, year)
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, day)
                this.presetDate = EMJavaDateUtils.calendarToDate(selectedDate)
                dateSelectionListener?.dateSelected(presetDate!!)
                dateSelected(presetDate!!)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            // Each bound is applied only when it is present, so a range with just a start date
            // leaves the latest date open.
            validDateRange?.startDate?.let {
                minDate = EMJavaDateUtils.dateToCalendar(it)
            }
            validDateRange?.endDate?.let {
                maxDate = EMJavaDateUtils.dateToCalendar(it)
            }
            EMAppConfigManager.styleConfig?.cancelButtonTintColor?.let {
                accentColor = it
            }
            setThemeDark(true)
            version = DatePickerDialog.Version.VERSION_2
        }.show(fragManager, "Datepickerdialog")
    }
}
