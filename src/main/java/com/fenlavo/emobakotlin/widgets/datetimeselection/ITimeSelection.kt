/*
 * Opens a 12-hour time picker dialog seeded from presetDate or from the current moment. The chosen
 * hour, minute and second become a Date on that same calendar day, with nanoseconds cleared. The
 * result goes to the callback first and then to the optional listener, and presetDate itself is
 * not updated. A minuteIncrements other than 1 limits the dial to the time points that
 * generateTimepoints builds for that step.
 */
package com.fenlavo.emobakotlin.widgets.datetimeselection

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.toDate
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.generateTimepoints
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Date
import org.threeten.bp.LocalDateTime

interface ITimeSelection {
    var timeSelectionListener: TimeSelectionListener?
    var presetDate: LocalDateTime?
    val dateFormat: String get() = "h:mm a"
    val minuteIncrements : Int get() = 1


    fun showTimePicker(context: Context, fragManager: FragmentManager, dateSelected: (Date) -> Unit) {
        // This is captured once per opening, so the date part of the result is the day of the
        // preset or the day the dialog was shown.
        val time = presetDate ?: LocalDateTime.now()

        TimePickerDialog.newInstance(
                { _: TimePickerDialog?, hour: Int, minute: Int, second: Int ->
                    val selectedTime = time
                            .withHour(hour)
                            .withMinute(minute)
                            .withSecond(second)
                            .withNano(0)

                    val date = selectedTime.toDate()
                    dateSelected(date)
                    timeSelectionListener?.timeSelected(date)
                },
                time.hour,
                time.minute,
                false).apply {
            EMAppConfigManager.styleConfig?.cancelButtonTintColor?.let {
                accentColor = it
            }
            setThemeDark(true)
            version = TimePickerDialog.Version.VERSION_2

            if(minuteIncrements != 1) {
                val times = generateTimepoints(minuteIncrements)
                this.setSelectableTimes(times)
            }
        }.show(fragManager, "Timepickerdialog")
    }

}
