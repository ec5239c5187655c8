/*
 * Callback that receives each Date a DateTimePicker builds after a user change.
 */
package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import java.util.Date

interface DateTimePickerListener
{
    fun dateTimeChanged(newDate: Date)
}
