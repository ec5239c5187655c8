/*
 * Reports a changed date tagged with its TimeType and may return a TabbedDateTimeModel.
 */
package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import java.util.Date

interface SleepTimePickerListener
{
    fun dateTimeChanged(newDate: Date, timeType: TimeType) : TabbedDateTimeModel?
}
