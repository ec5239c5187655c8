package com.fenlavo.emobakotlin.widgets.modals.hourminutepicker

/**
 * A time of day without a date, hour 0-23.
 */
class HourMinute(var hour: Int, var minute: Int)
