/*
 * Holds start and end times plus the active TimeType.
 */
package com.fenlavo.emobakotlin.widgets.modals.datetimepicker

import java.util.Date

class TabbedDateTimeModel : Comparable<TabbedDateTimeModel>
{
    var startTime  : Date
    var endTime    : Date
    var activeType : TimeType

    constructor(startTime: Date, endTime: Date, activeType: TimeType)
    {
        this.startTime  = startTime
        this.endTime    = endTime
        this.activeType = activeType
    }

    override fun compareTo(other: TabbedDateTimeModel): Int
    {
        // Returns 0 only when all three fields match and 1 otherwise. It works as an equality
        // test, not an ordering, since a.compareTo(b) and b.compareTo(a) both return 1 when the
        // two differ.
        return if (other.startTime.compareTo(this.startTime) == 0 && other.endTime.compareTo(this.endTime) == 0 && other.activeType == this.activeType) 0 else 1
    }
}
