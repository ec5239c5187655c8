package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.NumberPicker
import android.widget.TimePicker

class CustomTimePickerDialog(context: Context, private val callback: TimePickerDialog.OnTimeSetListener?, private val hourOfDay: Int, private val minute: Int, is24HourView: Boolean):
    TimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, callback, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView) {

    private var timePicker: TimePicker? = null

    // 1 when the platform lacks the picker ids and its minute spinner keeps whole minutes.
    private var minuteInterval = TIME_PICKER_INTERVAL

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the positive button sets the time; the platform cancels on the others, and sets the
        // time itself when the picker was not found.
        if (which != DialogInterface.BUTTON_POSITIVE || timePicker == null) return super.onClick(dialog, which)
        timePicker?.let {
            it.clearFocus()
            // Converts the spinner index back to real minutes: index 7 times 5 gives 35.
            callback?.onTimeSet(it, it.currentHour, it.currentMinute * minuteInterval);
        }
    }

    // Looks up the platform's internal picker ids to limit the minute spinner to TIME_PICKER_INTERVAL steps
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            val clazz = Class.forName("com.android.internal.R\$id")
            val timePickerField = clazz.getField("timePicker")
            timePicker = findViewById(timePickerField.getInt(null))
            val field = clazz.getField("minute")
            timePicker?.setIs24HourView(true)

            val minuteSpinner = timePicker?.findViewById<NumberPicker>(field.getInt(null)) as NumberPicker
            minuteSpinner.minValue = 0
            // Twelve entries, indices 0 to 11, one per five-minute step within the hour.
            minuteSpinner.maxValue = 60 / TIME_PICKER_INTERVAL - 1
            val displayedValues: MutableList<String> = ArrayList()
            var i = 0
            // Builds the labels "00", "05" ... "55" so each index displays its real minute value.
            while (i < 60) {
                displayedValues.add(String.format("%02d", i))
                i += TIME_PICKER_INTERVAL
            }
            minuteSpinner.displayedValues = displayedValues.toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
            // Without the five-minute spinner, the picker shows the given time in whole minutes.
            minuteInterval = 1
            updateTime(hourOfDay, minute)
        }
    }

    companion object {
        private const val TIME_PICKER_INTERVAL = 5
    }

}
