package com.fenlavo.emobakotlin.widgets.modals.hourminutepicker

/**
 * Callback for HourMinutePicker, which receives the raw picker value after each user scroll.
 */
interface HourMinutePickerListener {
    fun hourValueChanged(hour : Int)
    fun minuteValueChanged(minute : Int)
}
