package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

/**
 * Which of the two times a TabbedDateTimePicker tab edits.
 */
enum class TimeType {
    BedTime,
    WakeTime
}
