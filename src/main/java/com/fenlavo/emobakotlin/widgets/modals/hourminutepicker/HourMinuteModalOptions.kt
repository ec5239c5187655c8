/*
 * Mutable settings for an hour-minute modal; @JvmOverloads lets Java callers omit maxHour, which
 * then defaults to 60.
 */
package com.fenlavo.emobakotlin.widgets.modals.hourminutepicker

class HourMinuteModalOptions @JvmOverloads constructor(
    var title: String,
    var stringId: Int?,
    var presetTimes: HourMinute,
    var step: Int?,
    var maxHour: Int? = 60
) {
}
