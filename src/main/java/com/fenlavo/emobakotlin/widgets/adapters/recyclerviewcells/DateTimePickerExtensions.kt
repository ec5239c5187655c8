/*
 * Builds every time of day at a fixed minute step, for limiting a TimePickerDialog's choices.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.wdullaer.materialdatetimepicker.time.Timepoint

fun TimePickerDialog.generateTimepoints(minutesInterval: Int): Array<Timepoint> {

    val minutes = mutableListOf<Timepoint>()
    val totalMinutes = 24 * 60
    var hour = 0
    var mins = 0

    // The range includes 1440, and the step must be positive. With a step of 15, minute 75 becomes
    // 1:15.
    for (minute in 0..totalMinutes step minutesInterval) {
        hour = if ((minute / 60) > 0) minute / 60 else 0
        mins = (minute - (hour * 60))
        // Minute 1440 would give hour 24, so it is dropped.
        if (hour != 24) {
            minutes.add(Timepoint(hour, mins))
        }
    }

    return minutes.toTypedArray()
}
