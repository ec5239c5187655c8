package com.fenlavo.emobakotlin.utils

import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class EMJavaDateUtilsTest {

    /**
     * Month is 1-based here and converted to Calendar's 0-based month. clear() zeroes seconds and
     * milliseconds, so dates built this way compare equal.
     */
    private fun day(year: Int, month: Int, dayOfMonth: Int, hour: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, dayOfMonth, hour, 0) }.time

    /** UTC offsets get their colon, "today" is named, other days show month and day. */
    @Test
    fun formatting() {
        val instant = Date(1_700_000_000_000L)   // 2023-11-14T22:13:20Z
        // The Z pattern gives "+0000"; the expected string has the colon inserted.
        assertEquals("2023-11-14T22:13:20+00:00", EMJavaDateUtils.formattedStringFromDate(instant, "yyyy-MM-dd'T'HH:mm:ssZ", true))
        assertEquals("Today", EMJavaDateUtils.getDateMonthDayFormatShort(Date()))
        assertEquals("Nov 14", EMJavaDateUtils.getDateMonthDayFormatShort(day(2023, 11, 14, 9)))
        assertEquals("11-14-2023", format(day(2023, 11, 14), "MM-dd-yyyy"))
    }

    /** A week runs Sunday to Saturday around any of its days; a day range lists each day before the end. */
    @Test
    fun ranges() {
        val week = EMJavaDateUtils.getWeekRange(day(2023, 11, 15, 10))   // a Wednesday
        // The week's start and end keep the given time of day, 10:00.
        assertEquals(day(2023, 11, 12, 10), week.startDate)
        assertEquals(day(2023, 11, 18, 10), week.endDate)
        assertEquals((12..18).map { day(2023, 11, it, 10) }, week.getDates())
        assertEquals("Nov 12 - Nov 18", week.getDisplayText())

        // From the 30th at 15:00 to the 2nd at 08:00 yields the 30th, 31st and 1st, each at
        // midnight: the end day is excluded and times are dropped.
        assertEquals((30..31).map { day(2023, 10, it) } + day(2023, 11, 1),
            EMJavaDateUtils.getDatesForRange(day(2023, 10, 30, 15), day(2023, 11, 2, 8)))
    }
}
