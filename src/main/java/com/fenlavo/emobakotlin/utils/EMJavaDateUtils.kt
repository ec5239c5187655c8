/*
 * Converts between Date, Calendar, formatted strings and picker widgets, working in the device's
 * default time zone unless a UTC flag or explicit zone is passed. Most string output goes through
 * formattedStringFromDate, and most string input through dateFromString, which falls back to
 * attemptGracefulDateParse when the caller's pattern fails. Day, hour and minute arithmetic builds
 * a fresh default Calendar and calls add, so local wall-clock time is kept across daylight-saving
 * changes. getWeekRange defines a Sunday-to-Saturday week that getCurrWeekDates and
 * DateRangeForWeek expand into seven dates. The object holds no state besides TAG, and each call
 * creates its own Calendar or SimpleDateFormat.
 */
package com.fenlavo.emobakotlin.utils

import android.util.Log
import android.widget.DatePicker
import android.widget.TimePicker
import com.fenlavo.emobakotlin.widgets.modals.hourminutepicker.HourMinute
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object EMJavaDateUtils {

    /**
     * Log tag taken from the object's simple class name, used by the debug logging in
     * getHoursSinceNow and getTimeSinceNow.
     */
    val TAG = EMJavaDateUtils::class.java.simpleName

    /**
     * Pairs each range with a lowercase description string; description is a var, so it can be
     * reassigned at runtime.
     */
    enum class DateRange(var description: String) {
        Week("week"),
        Day("day")
    }

    /**
     * Builds one label per ID from TimeZone.getAvailableIDs, in the same order, each shaped by
     * getStringForTimeZone as "id - display name".
     */
    fun getTimeZonesList(): Array<String> {

        val tzs = ArrayList<String>()
        for (id in TimeZone.getAvailableIDs()) {

            val tz = TimeZone.getTimeZone(id)

            tzs.add(getStringForTimeZone(tz))
        }

        return tzs.toTypedArray()
    }

    /**
     * Display name comes from TimeZone.displayName, so it uses the default locale's long,
     * standard-time form; the "id - " prefix is added only when the ID is non-null.
     */
    private fun getStringForTimeZone(tz: TimeZone): String {
        var tzLabel = tz.displayName
        var prefix: String = ""
        if(tz.id != null) {
            prefix = tz.id + " - "
        }
        tzLabel = prefix + tzLabel
        return tzLabel
    }

    /**
     * getOffset at the current instant includes any daylight-saving shift, and the milliseconds
     * are divided by 60000; a zone at UTC+5:30 gives 330, and zones west of UTC give negative
     * values.
     */
    fun getMinuteOffsetFromLocalToUTC(): Long {
        val finalTimeZone: TimeZone = TimeZone.getDefault()
        return (
                ( finalTimeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 60000 ).toLong()
                )
    }

    /**
     * Returns local midnight of today, because the null date makes getCalendarNoTime(Date?) read
     * the current date.
     */
    fun getCalendarNoTime(): Calendar {
        return getCalendarNoTime(null)
    }

    /**
     * Reads the current local hour on the 24-hour scale, 0 to 23.
     */
    fun getHourOfDay(): Int {
        val currDate = Calendar.getInstance()
        return currDate.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Measures against a fixed reference moment at local midnight built from hard-coded year,
     * month and day fields; milliseconds are not reset, so they carry over from the current time.
     */
    fun getIndexFromEpoch(targetDate: Date): Long {
        val time: Calendar = Calendar.getInstance()
        time.set(Calendar.YEAR, 2016)
        time.set(Calendar.MONTH, 0)
        time.set(Calendar.DAY_OF_MONTH, 1)
        time.set(Calendar.HOUR_OF_DAY, 0)
        time.set(Calendar.MINUTE, 0)
        time.set(Calendar.SECOND, 0)

        return getMinutesSinceDate(targetDate, time.getTime())
    }

    // get minutes since date
    // this method will return minutes since date
    // if target date is in future, then return minutes in future
    fun getMinutesSinceDate(targetDate: Date, timeSinceDate: Date): Long {
        // Seconds are truncated before dividing by 60, so a gap of 119999 ms gives 119 s and then
        // 1 minute; abs makes the result the same whichever date is earlier.
        return ((Math.abs((targetDate.getTime() - timeSinceDate.getTime())/1000) / 60))
    }

    /**
     * Output is the four-digit year, a dash and the zero-padded three-digit day of year in local
     * time, so the 45th day ends in "-045".
     */
    fun getYearDayOfYear(date: Date): String? {
        val useUTC = false
        return formattedStringFromDate(date, "yyyy-DDD", useUTC)
    }

    /**
     * Parses the "yyyy-DDD" string in local time via dateFromString, then reformats it; a blank or
     * unparseable input gives a null date, which formattedStringFromDate turns into null.
     */
    fun timestampFromYearDayOfYear(yearDayOfYear: String, outFormat: String, useUTC: Boolean): String? {

        // get date from string
        val date = dateFromString(yearDayOfYear, "yyyy-DDD");

        // convert date to string with new format
        return formattedStringFromDate(date, outFormat, useUTC)
    }

    /**
     * The current week is the one containing now, as numbered by the default calendar.
     */
    fun isDateInCurrentWeek(targetDate: Date): Boolean {

        // get current week date
        return isDateInWeek(targetDate, Date())
    }

    /**
     * Seven days back always lands in the previous calendar week, whatever the first day of week
     * is.
     */
    fun isDateInLastWeek(targetDate: Date): Boolean {

        // get current date
        // subtract 7 days
        // compare if targetDate is in this week
        return isDateInWeek(targetDate, dateBySubtractingDays(Date(), 7))
    }

    /**
     * Both calendars use the default locale, so week boundaries follow that locale's first day of
     * week; a date matches only if both WEEK_OF_YEAR and YEAR agree.
     */
    fun isDateInWeek(targetDate: Date, dateFromWeekSearching: Date): Boolean {
        // get calendar date
        val calendar = Calendar.getInstance()
        calendar.setTime(dateFromWeekSearching)
        val weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)

        // now get "targetDate"
        val targetCal = Calendar.getInstance()
        targetCal.setTime(targetDate)
        val targetWeekOfYear = targetCal.get(Calendar.WEEK_OF_YEAR)
        val targetYear = targetCal.get(Calendar.YEAR)

        // now compare
        return weekOfYear == targetWeekOfYear && year == targetYear
    }

    /**
     * Builds the date on a calendar that starts at now, so the result keeps the current time of
     * day, seconds and milliseconds.
     */
    fun getDateFromDatePicker(datePicker: DatePicker): Date {

        // get date, month, and year
        val day: Int = datePicker.getDayOfMonth()
        val month: Int = datePicker.getMonth()
        val year: Int = datePicker.getYear()

        // now create the date with day/month/year
        val calendar: Calendar = Calendar.getInstance()
        // DatePicker months are zero-based, the same as Calendar.MONTH, so no adjustment is
        // needed.
        calendar.set(year, month, day)

        // return the result
        return calendar.getTime()
    }

    /**
     * Day, month and year come from previousDate when it is given, otherwise from today; seconds
     * and milliseconds are also kept from that starting point.
     */
    fun getDateFromTimePicker(previousDate: Date?, timePicker: TimePicker): Date {

        // get time from time picker
        var hour: Int = timePicker.currentHour
        // TimePicker hours are on the 0 to 23 scale, matching Calendar.HOUR_OF_DAY.
        val minute: Int = timePicker.currentMinute

        // now create date with hour/minute
        val calendar: Calendar = Calendar.getInstance()

        // set previous date so that day/month/year are already set to this date
        if (previousDate != null) {
            calendar.setTime(previousDate)
        }

        // set hour/minute
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)

        // get date
        return calendar.getTime()
    }

    /**
     * Applies the picker's hour and minute to today's date.
     */
    fun getDateFromTimePicker(timePicker: TimePicker): Date {

        // get time from time picker
        return getDateFromTimePicker(null, timePicker)
    }

    /**
     * Both ends use the 12-hour "hh:mm a" pattern in local time, giving text such as "09:05 AM -
     * 10:30 AM".
     */
    fun getFormattedTime(startDate: Date, endDate: Date): String {

        // format time text
        val startStr = EMJavaDateUtils.formattedStringFromDate(startDate, "hh:mm a")
        val endStr = EMJavaDateUtils.formattedStringFromDate(endDate, "hh:mm a")

        return "$startStr - $endStr"
    }

    /**
     * Holds the first and last day of a Sunday-to-Saturday week as produced by getWeekRange; both
     * fields are mutable so that method can fill them in after construction.
     */
    class DateRangeForWeek constructor(
        var startDate: Date,
        var endDate: Date) {

        // get dates
        fun getDates(): ArrayList<Date> {
            // Yields seven dates: startDate, startDate plus 1 to 5 days, then endDate, which
            // matches a week only when endDate is six days after startDate.
            val dates = ArrayList<Date>()
            dates.add(startDate)
            for(i in 1 until 6) {
                dates.add(dateByAddingDays(startDate, i))
            }
            dates.add(endDate)
            return dates
        }

        /**
         * Each end is shown as "MMM dd", or as "Today" when it falls on the current day.
         */
        fun getDisplayText(): String {
            return getDateMonthDayFormatShort(startDate) + " - " + getDateMonthDayFormatShort(endDate)
        }

    }

    @JvmOverloads fun formattedStringFromDate(date: Date?, outFormat: String = "yyyy-MM-dd'T'HH:mm:ss", useUTC: Boolean = false): String? {

        // return if null
        if (date == null) {
            return null
        }

        // create formatter
        val formatter = SimpleDateFormat(outFormat)

        // set timezone
        if (useUTC) {
            formatter.timeZone = TimeZone.getTimeZone("UTC")
        } else {
            formatter.timeZone = TimeZone.getDefault()
        }

        // convert date to string
        var dateStr: String = formatter.format(date)

        /*
        1) this method checks the outFormat variable, and if it contains a Z with no ".", it checks dateStr to see if it contains 0000 (zero timezone offset)

        2) if it contains 0000, it adds a : between the 00 and another 00
        */

        if (outFormat.contains("Z") && !outFormat.contains(".")) {
            // Applies only to patterns with a Z and no "."; when the text contains "0000", a colon
            // goes before its last two characters, so "...T10:00:00+0000" becomes
            // "...T10:00:00+00:00".
            if (dateStr.contains("0000")) {

                // tidy up timezone offset, add colon in timezone hours and mins
                val endIndex: Int = dateStr.length - 2
                val startIndex: Int = dateStr.length - 3 + 1

                // substring
                val firstPart = dateStr.substring(0, endIndex)
                val secondPart = dateStr.substring(startIndex)

                // now combine
                dateStr = "$firstPart:$secondPart"

            }
        }

        // return
        return dateStr
    }

    /**
     * Returns a relative day label followed by the local time in English "h:mm a" form, for
     * example "Yesterday at 9:15 AM".
     */
    fun daysSinceDate(date: Date): String {
        var dateStr: String = ""

        // initialise time formatter
        val timeFormatter = SimpleDateFormat("h:mm a", Locale.ENGLISH)

        // get am/pm
        val timeAgoStr = timeFormatter.format(date)

        // get days
        val days: Int = Math.floor(((Date().getTime() - date.getTime()) / 86400000).toDouble()).toInt()

        // check
        if (days == 0) {
            dateStr = "Today at "
        }

        // days counts whole 24-hour periods, and the Long division rounds toward zero, so 23 hours
        // in the past or future both give 0 and keep "Today at "; 30 hours ago gives 1, and 50
        // hours ahead gives -2, which becomes "In 2 days at ".
        if (days == 1) {
            dateStr = "Yesterday at "
        } else if (days == -1) {
            dateStr = "Tomorrow at "
        } else if (days > 0) {
            dateStr = "$days days ago at "
        } else if (days < 0) {
            dateStr = "In ${-days} days at "
        }

        // append am/pm
        dateStr += timeAgoStr

        // return
        return dateStr
    }

    /**
     * Every DAY_OF_WEEK value has a branch, so the initial range is always replaced; start and end
     * keep currDate's time of day. For a Wednesday, start is 3 days back on Sunday and end is 3
     * days ahead on Saturday.
     */
    fun getWeekRange(currDate: Date): DateRangeForWeek {

        // initialise calendar
        val cal: Calendar = Calendar.getInstance()
        cal.time = currDate

        // get day of week
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)

        var dateRange: DateRangeForWeek = DateRangeForWeek(currDate, currDate)

        // check day of week, the week runs from Sunday to Saturday
        if (dayOfWeek == Calendar.MONDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 1)

            // end date
            val endDate: Date = dateByAddingDays(currDate, 5)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.TUESDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 2)

            // end date
            val endDate: Date = dateByAddingDays(currDate, 4)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.WEDNESDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 3)

            // end date
            val endDate: Date = dateByAddingDays(currDate, 3)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.THURSDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 4)

            // end date
            val endDate: Date = dateByAddingDays(currDate, 2)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.FRIDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 5)

            // end date
            val endDate: Date = dateByAddingDays(currDate, 1)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.SATURDAY) {

            // start date
            val startDate: Date = dateBySubtractingDays(currDate, 6)

            // end date
            val endDate: Date = currDate

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        } else if (dayOfWeek == Calendar.SUNDAY) {

            // start date
            val startDate: Date = currDate

            // end date
            val endDate: Date = dateByAddingDays(currDate, 6)

            // now set date range
            dateRange.startDate = startDate
            dateRange.endDate = endDate
        }

        return dateRange
    }

    /**
     * Uses the full month name and a two-digit day in local time, for example "March 04".
     */
    fun getDateMonthDayFormat(date: Date): String? {

        return formattedStringFromDate(date = date, outFormat = "MMMM dd")
    }

    /**
     * Returns "Today" for the current day, otherwise the short month name and day, such as "Mar
     * 04".
     */
    fun getDateMonthDayFormatShort(date: Date): String? {

        // check if is today
        if (isToday(date)) {
            return "Today";
        }

        return formattedStringFromDate(date, "MMM dd")
    }

    /**
     * Despite the name, the pattern is month-day-year with dashes, in local time.
     */
    fun getISODate(currDate: Date): String? {
        return formattedStringFromDate(currDate, "MM-dd-yyyy")
    }

    /**
     * Moves one calendar day forward, then formats with getISODate's month-day-year pattern.
     */
    fun getIOSDateAddDay(currDate: Date): String? {

        // get date
        val nextDay: Date = dateByAddingDays(currDate, 1)

        // get date string
        return getISODate(nextDay)
    }

    /**
     * Moves one calendar day back, then formats with getISODate's month-day-year pattern.
     */
    fun getIOSDateSubtractDay(currDate: Date): String? {

        // get date
        val prevDay: Date = dateBySubtractingDays(currDate, 1)

        // get date string
        return getISODate(prevDay)
    }

    /**
     * Positive when time2 is later. 135 minutes gives "2hrs 15mins" and 61 minutes gives "1hrs
     * 1min"; the plural "s" is added only to the minutes part, when it exceeds 1.
     */
    fun getTimeDifference(time1: Date, time2: Date): String? {

        // get in mins
        val diffInMs: Long = (time2.time - time1.time)

        // Minutes are taken modulo 60 so they hold only the remainder after whole hours.
        val diffInMins: Long = (diffInMs / 60000) % 60
        val diffInHours: Long = (diffInMs / 3600000)

        return (diffInHours.toString() + "hrs " + diffInMins + "min" + (if (diffInMins > 1) "s" else ""))
    }

    /**
     * Hours times 60 plus the remaining minutes equals the whole minutes in the gap, so 2 h 15 min
     * 40 s gives 135.0; seconds are dropped.
     */
    fun getTimeDifferenceInMins(time1: Date, time2: Date): Double {

        // get in mins
        val diffInMs: Long = (time2.time - time1.time)

        val diffInSeconds: Long = ((diffInMs / 1000) % 60)
        val diffInMins: Long = (diffInMs / 60000) % 60
        val diffInHours: Long = (diffInMs / 3600000)

        var totalMins: Double = 0.0
        totalMins += diffInHours * 60
        totalMins += diffInMins

        return totalMins
    }

    /**
     * Rebuilds the gap from hours, minutes and seconds, so it equals the whole seconds in the gap
     * with milliseconds dropped; 1 h 0 min 5.9 s gives 3605.0.
     */
    fun getTimeDifferenceInSeconds(time1: Date, time2: Date): Double {

        // get in seconds
        val diffInMs: Long = (time2.time - time1.time)

        val diffInSeconds: Long = ((diffInMs / 1000) % 60)
        val diffInMins: Long = (diffInMs / 60000) % 60
        val diffInHours: Long = (diffInMs / 3600000)

        var totalSeconds: Double = 0.0
        totalSeconds += diffInHours * 60 * 60
        totalSeconds += diffInMins * 60
        totalSeconds += diffInSeconds

        return totalSeconds
    }

    /**
     * Hours come from the truncated integer and minutes from mins modulo 60, with no zero padding,
     * so 125.0 gives "2:5".
     */
    fun durationTextFromMinutes(mins: Double): String? {
        return ((mins.toInt() / 60).toString() + ":" + (mins % 60).toInt())
    }

    /**
     * Same output as timeDifferenceFromMinutes, such as "2 hrs 5 min".
     */
    fun hourMinTextFromMinutes(mins: Double): String? {
        return timeDifferenceFromMinutes(mins)
    }

    /**
     * With at least one whole hour, 125.0 gives "2 hrs 5 min"; under an hour, 45.7 gives "45 min".
     * Negative input never reaches the hours branch and is shown as negative minutes.
     */
    fun timeDifferenceFromMinutes(mins: Double): String? {
        val intMins: Int = mins.toInt()

        var hours: Double = (intMins / 60).toDouble()

        if (hours > 0) {
            return (hours.toInt().toString() + " hrs " + (mins % 60).toInt() + " min")
        }

        return intMins.toString() + " min"
    }

    /**
     * TimeUnit truncates toward zero; the result is negative when endDate is earlier.
     */
    fun getTimeDifferenceMins(startDate: Date, endDate: Date): Long {

        // get in mins
        val diffInMs: Long = (endDate.time - startDate.time)

        return TimeUnit.MILLISECONDS.toMinutes(diffInMs)
    }

    /**
     * TimeUnit truncates toward zero; the result is negative when endDate is earlier.
     */
    fun getTimeDifferenceSeconds(startDate: Date, endDate: Date): Long {

        // get in seconds
        val diffInMs: Long = (endDate.time - startDate.time)

        return TimeUnit.MILLISECONDS.toSeconds(diffInMs)
    }

    /**
     * The current day always returns "Today", whatever the flags. Otherwise longName wins over
     * allCaps, and the short mixed-case forms vary in length, such as "Tues" and "Thurs".
     */
    @JvmOverloads fun getDayOfWeek(date: Date, longName: Boolean = false, allCaps: Boolean = false): String? {

        // get current date
        val currDate: Calendar = Calendar.getInstance()
        val currDay: Int = currDate.get(Calendar.DAY_OF_WEEK)

        // get date passed in
        currDate.setTime(date)
        val newDay: Int = currDate.get(Calendar.DAY_OF_WEEK)

        // return "Today" if date is today
        if (isToday(date)) {
            return "Today"
        }

        // parse int to date
        var dayStr: String? = ""
        // switch
        when (newDay) {
            Calendar.MONDAY -> dayStr = if (longName) "Monday" else (if (allCaps) "MON" else "Mon")
            Calendar.TUESDAY -> dayStr = if (longName) "Tuesday" else (if (allCaps) "TUE" else "Tues")
            Calendar.WEDNESDAY -> dayStr = if (longName) "Wednesday" else (if (allCaps) "WED" else "Wed")
            Calendar.THURSDAY -> dayStr = if (longName) "Thursday" else (if (allCaps) "THU" else "Thurs")
            Calendar.FRIDAY -> dayStr = if (longName) "Friday" else (if (allCaps) "FRI" else "Fri")
            Calendar.SATURDAY -> dayStr = if (longName) "Saturday" else (if (allCaps) "SAT" else "Sat")
            Calendar.SUNDAY -> dayStr = if (longName) "Sunday" else (if (allCaps) "SUN" else "Sun")
        }
        return dayStr
    }

    /**
     * Adds a fixed number of milliseconds to now rather than using Calendar fields, so a
     * daylight-saving change in between moves the local clock time.
     */
    fun dateByAddingTime(hours: Int, mins: Int): Date {

        // get current date
        val seconds: Long = Calendar.getInstance().getTimeInMillis()

        // get milliseconds for passed in hours
        // there are 60000 milliseconds in a minute... one min = 60,000 ms
        val msArr: Long = hours * 3600000L + mins * 60000L

        return Date(seconds + msArr)
    }

    /**
     * Calendar.add moves the instant by whole hours, and negative values go back.
     */
    fun dateByAddingHours(date: Date, hours: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.add(Calendar.HOUR_OF_DAY, hours)

        return cal.getTime()
    }

    /**
     * Negates the count and delegates, so a negative numDays moves forward.
     */
    fun dateBySubtractingDays(date: Date, numDays: Int): Date {
        return dateByAddOrSubDays(date, -numDays)
    }

    fun dateByAddingDays(date: Date, numDays: Int): Date {
        return dateByAddOrSubDays(date, numDays)
    }

    /**
     * Adding to Calendar.DATE keeps the local time of day even across a daylight-saving change,
     * unlike adding 86400000 ms.
     */
    fun dateByAddOrSubDays(date: Date, numDays: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)

        cal.add(Calendar.DATE, numDays)

        return cal.getTime()
    }

    /**
     * Returns the instant the calendar currently holds.
     */
    fun calendarToDate(calendar: Calendar): Date {
        return calendar.getTime()
    }

    /**
     * Seven dates, Sunday through Saturday, each keeping currDate's time of day.
     */
    fun getCurrWeekDates(currDate: Date): List<Date> {
        val out:MutableList<Date> = arrayListOf()

        val weekRange: DateRangeForWeek = getWeekRange(currDate)
        out.add(weekRange.startDate)
        out.add(dateByAddingDays(weekRange.startDate, 1))
        out.add(dateByAddingDays(weekRange.startDate, 2))
        out.add(dateByAddingDays(weekRange.startDate, 3))
        out.add(dateByAddingDays(weekRange.startDate, 4))
        out.add(dateByAddingDays(weekRange.startDate, 5))
        out.add(weekRange.endDate)

        return out
    }

    /**
     * Blank or null input returns null. The convertToUTC branch removes a "+hh:mm" suffix, keeps
     * its offset in minutes, parses the rest as UTC and subtracts the offset. The caller's pattern
     * is tried first, then the fixed fallbacks.
     */
    @JvmOverloads fun dateFromString(dateString: String?, format: String, useUTC: Boolean = false, convertToUTC: Boolean = false): Date? {

        if (dateString == null || dateString == "") {
            return null
        }

        // remove the colon from a timezone offset such as +04:00
        // convert to +0400
        var dateStr: String = dateString
        // Stays null unless a '+' offset was cut off; when set, it forces UTC parsing and is
        // subtracted from the parsed instant.
        var offsetMins: Int? = null
        if (convertToUTC) {
            val colonCount: Int = dateStr.length - dateStr.replace(Regex(":"), "").length

            // With exactly three colons, as in "2021-03-04T10:20:30+04:00", the last colon is
            // taken to be the offset's and is removed, giving "+0400".
            if (format.contains("Z") && colonCount == 3) {
                var firstPart = dateStr.substring(0, dateStr.lastIndexOf(":"))
                val seconds = dateStr.substring(dateStr.lastIndexOf(":") + 1)

                // concat date
                dateStr = firstPart + seconds
            }

            // Only a '+' sign starts this step. "+0400" gives 4 * 60 + 0 = 240 minutes, and the
            // text becomes "2021-03-04T10:20:30Z".
            if (dateStr.lastIndexOf("+") != -1) {
                // cut at "+", then add Z
                val offset = dateStr.substring(dateStr.lastIndexOf("+") + 1).replace(":", "")
                // Non-numeric or missing hour and minute digits count as 0 rather than throwing.
                offsetMins = (offset.take(2).toIntOrNull() ?: 0) * 60 + (offset.drop(2).take(2).toIntOrNull() ?: 0)
                dateStr = dateStr.substring(0, dateStr.lastIndexOf("+"))
                dateStr += "Z"
            }
        }

        // initialise formatter
        val formatter: SimpleDateFormat = SimpleDateFormat(format)

        // When an offset was removed, the remaining wall-clock text is read as UTC so the later
        // subtraction yields the correct instant.
        if (useUTC || offsetMins != null) {
            formatter.timeZone = TimeZone.getTimeZone("UTC")
        } else {
            formatter.timeZone = TimeZone.getDefault()
        }

        // convert date string to date
        try {
            // Continuing the example, 10:20:30 read as UTC minus 240 minutes is 06:20:30 UTC, the
            // same instant as 10:20:30+04:00.
            return formatter.parse(dateStr)?.let { Date(it.time - (offsetMins ?: 0) * 60000L) }
        } catch(ex: ParseException) {
            ex.printStackTrace()

            // attempt to parse different formats
            val dateFormats:MutableList<String> = arrayListOf()
            dateFormats.add("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
            dateFormats.add("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormats.add("yyyy-MM-dd'T'HH:mm:'00Z'");

            // Reached only after the caller's format fails. The fallbacks are tried in list order,
            // and each quotes its "Z" suffix literally, so they are parsed as UTC.
            return attemptGracefulDateParse(dateStr, dateFormats, 0)?.let { Date(it.time - (offsetMins ?: 0) * 60000L) }
        }
    }

    /**
     * Tries dateFormats from idx onward, recursing one index per failure and returning null after
     * the last. idx must be a valid index, so an empty list throws instead of returning null.
     */
    fun attemptGracefulDateParse(dateString: String, dateFormats: List<String>, idx: Int): Date? {

        // try to parse specific format
        val formatString: String = dateFormats.get(idx)

        // try to parse specific date format
        val dateFormat: SimpleDateFormat = SimpleDateFormat(formatString)
        // A pattern ending in a quoted Z is read as UTC; any other pattern uses the default zone.
        if (formatString.endsWith("Z'")) {
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        }

        // DateFormat.parse(String) may stop before the end of the text, so trailing characters do
        // not cause a failure.
        try {
            return dateFormat.parse(dateString)
        } catch(ex: ParseException) {

            // on failure, call try to parse next date format in list
            if (dateFormats.size > idx + 1) {
                return attemptGracefulDateParse(dateString, dateFormats, idx + 1)
            }

            // if no more date formats to parse, return null
            return null
        }
    }

    /**
     * Parses in the given zone; a blank or null string, or a ParseException, gives null.
     */
    fun dateFromStringWithTimezone(dateString: String?, format: String, timezone: TimeZone): Date? {

        if (dateString == null || dateString == "") {
            return null
        }

        // initialise formatter
        val formatter = SimpleDateFormat(format)
        formatter.timeZone = timezone

        // convert date string to date
        try {
            return formatter.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * toInt keeps only the low 32 bits, so values outside the Int range wrap instead of being
     * clamped.
     */
    fun dateByAddingSeconds(date: Date, seconds: Long): Date {
        var intSeconds = seconds.toInt();
        return dateByAddingSeconds(date, intSeconds);
    }

    fun dateByAddingSeconds(date: Date, seconds: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.add(Calendar.SECOND, seconds)

        return cal.getTime()
    }

    /**
     * Formats the local wall-clock time with a literal 'Z' and reparses it as UTC, shifting the
     * instant by the local offset: at UTC+2, 12:00 local becomes 12:00 UTC, which is two hours
     * later.
     */
    fun dateFromUTC(date: Date): Date? {

        // get UTC timezone
        val timeZone: TimeZone = TimeZone.getTimeZone("UTC")

        val dateStr = EMJavaDateUtils.formattedStringFromDate(date, "yyyy-MM-dd'T'HH:mm:ss'Z'")

        return EMJavaDateUtils.dateFromStringWithTimezone(dateStr, "yyyy-MM-dd'T'HH:mm:ss'Z'", timeZone)
    }

    /**
     * Day of year in local time, padded to three digits, so the 45th day gives "045".
     */
    fun getDayOfYearForDate(date: Date): String? {
        return formattedStringFromDate(date, "DDD")
    }

    /**
     * Negates hours and adds them, so a negative value moves forward.
     */
    fun dateBySubtractingHours(date: Date, hours: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.add(Calendar.HOUR_OF_DAY, hours * -1)

        return cal.getTime()
    }

    /**
     * Calendar.add moves the instant by whole minutes, and negative values go back.
     */
    fun dateByAddingMinutes(date: Date, mins: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.add(Calendar.MINUTE, mins)

        return cal.getTime()
    }

    /**
     * Calendar.add clamps the day to the target month's length, so adding one month to the 31st of
     * a 30-day-following month lands on that month's last day.
     */
    fun dateByAddingMonths(date: Date, months: Int): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.add(Calendar.MONTH, months)

        return cal.getTime()
    }

    /**
     * Takes the date from the first argument and the hour and minute from the second; seconds and
     * milliseconds stay from dateUseDMY.
     */
    fun dateByMergingDates(dateUseDMY: Date, dateUseHM: Date): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(dateUseDMY)

        // now add hour minute
        val cal2: Calendar = Calendar.getInstance()
        cal2.setTime(dateUseHM)

        // HOUR_OF_DAY is set rather than HOUR, so the 24-hour value is kept without an AM/PM
        // adjustment.
        cal.set(Calendar.HOUR_OF_DAY, cal2.get(Calendar.HOUR_OF_DAY))
        cal.set(Calendar.MINUTE, cal2.get(Calendar.MINUTE))

        return cal.getTime()
    }

    /**
     * Keeps the time of day, including seconds and milliseconds, from time, and moves it onto
     * day's local year, month and date.
     */
    private fun dateOnDayOf(time: Date, day: Date): Date {
        val dayCal: Calendar = Calendar.getInstance()
        dayCal.setTime(day)
        val timeCal: Calendar = Calendar.getInstance()
        timeCal.setTime(time)
        timeCal.set(dayCal.get(Calendar.YEAR), dayCal.get(Calendar.MONTH), dayCal.get(Calendar.DATE))
        return timeCal.getTime()
    }

    /**
     * Compares only times of day by moving both bounds onto dateToCheck's day, with both bounds
     * inclusive. If startDate's time is later than endDate's, no instant passes both checks, so
     * the result is false.
     */
    fun dateBetweenDates(dateToCheck: Date, startDate: Date, endDate: Date): Boolean {
        val start: Date = dateOnDayOf(startDate, dateToCheck)
        val end: Date = dateOnDayOf(endDate, dateToCheck)

        if (dateToCheck.before(start) || dateToCheck.after(end)) {
            return false
        }

        return true
    }

    /**
     * A format-then-parse round trip at minute precision in local time drops seconds and
     * milliseconds.
     */
    fun getDateNoSeconds(date: Date?): Date? {

        if (date == null) {
            return null
        }

        val formatter: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy'T'HH:mm")

        try {
            return formatter.parse(formatter.format(date))
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    // get hours since now
    fun getHoursSinceNow(date: Date): Double {
        // Positive when date is in the past; 90 whole minutes give 1.5.
        val mins: Double = getTimeDifferenceInMins(date, Date())
        Log.d(TAG, "getHoursSinceNow:" + (mins/60))
        return (mins / 60)
    }

    // get minutes since now
    fun getMinutesSinceNow(date: Date): Double {

        // get minutes
        return getTimeDifferenceInMins(date, Date())
    }

    /**
     * Above 60 minutes, whole hours are shown, so 150 gives "2h". Exactly 60 gives "60m", and
     * future dates give negative minutes such as "-5m".
     */
    fun getTimeSinceNow(date: Date): String {

        // get minutes since now
        val minutes: Double = getMinutesSinceNow(date)
        Log.d(TAG, "getTimeSinceNow: min $minutes")

        if (minutes > 60.0) {
            return "${(minutes / 60).toInt()}h"
        } else {
            return "${minutes.toInt()}m"
        }
    }

    /**
     * Both ends are cut to local midnight and the end is excluded: a Monday 15:00 start and a
     * Wednesday 09:00 end give the Monday and Tuesday midnights, and the same day gives an empty
     * list. A null start or end throws through !!.
     */
    fun getDatesForRange(startDate: Date?, endDate: Date?): List<Date> {
        val dates: ArrayList<Date> = arrayListOf()

        // clean up dates
        var tempStartDate: Date? = EMJavaDateUtils.getDateNoTime(startDate)
        var tempEndDate: Date? = EMJavaDateUtils.getDateNoTime(endDate)

        while (tempStartDate!!.getTime() < tempEndDate!!.getTime()) {
            dates.add(tempStartDate)
            tempStartDate = EMJavaDateUtils.dateByAddingDays(tempStartDate, 1)
        }

        return dates
    }

    /**
     * A round trip through a day-only pattern gives midnight in the default zone, or midnight UTC
     * when useUTC is set.
     */
    @JvmOverloads fun getDateNoTime(date: Date?, useUTC: Boolean = false): Date? {

        if (date == null) {
            return null
        }

        val formatter: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy")

        if (useUTC) {
            formatter.timeZone = TimeZone.getTimeZone("UTC")
        }

        try {
            return formatter.parse(formatter.format(date))
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A round trip through a pattern ending at the hour in local time drops minutes, seconds and
     * milliseconds.
     */
    fun getDateNoMinutes(date: Date?): Date? {

        if (date == null) {
            return null
        }

        val formatter: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy'T'HH")

        try {
            return formatter.parse(formatter.format(date))
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Whole seconds from startDate to endDate, truncated toward zero and negative when endDate is
     * earlier.
     */
    fun timeIntervalSinceDate(startDate: Date, endDate: Date): Long {

        // get in seconds
        val diffInMs: Long = (endDate.time - startDate.time)

        return TimeUnit.MILLISECONDS.toSeconds(diffInMs)
    }

    /**
     * Positive for dates in the past.
     */
    fun timeIntervalSinceNow(date: Date): Long {
        return timeIntervalSinceDate(date, Date())
    }

    /**
     * Returns a default-zone calendar set to date.
     */
    fun dateToCalendar(date: Date?): Calendar {

        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)

        return cal
    }

    /**
     * Clears the four time fields on a local calendar, which gives the same local midnight as
     * getDateNoTime without a string round trip.
     */
    fun removeTimeFromDate(date: Date): Date {
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)

        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        return cal.getTime()
    }

    /**
     * Copies only year, month and date into a cleared calendar, so every other field is zero and
     * the result is local midnight; a null date means today.
     */
    fun getCalendarNoTime(date: Date?): Calendar {

        // new calendar instance
        val calendar: Calendar = Calendar.getInstance()
        val newCalendar: Calendar = Calendar.getInstance()
        // clear() resets all fields, including milliseconds, which set() alone would leave at
        // their current values.
        newCalendar.clear()

        // set (optional) date
        if (date != null) {
            calendar.setTime(date)
        }

        // get month/day/year
        newCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        newCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        newCalendar.set(Calendar.DATE, calendar.get(Calendar.DATE))

        return newCalendar
    }

    /**
     * Starts from local midnight of date, so the result is midnight on day selectedDay of that
     * year. The default calendar is lenient, so 366 in a 365-day year rolls over to the first day
     * of the next year.
     */
    fun getDateFromDayOfYear(date: Date, selectedDay: Int): Date {

        val cal: Calendar = dateToCalendar(getDateNoTime(date, false))
        cal.set(Calendar.DAY_OF_YEAR, selectedDay)

        return cal.getTime()
    }

    /**
     * Like getDateFromDayOfYear, but keeps date's time of day.
     */
    fun mergeTimeAndDOY(date: Date, selectedDay: Int): Date {

        val cal: Calendar = dateToCalendar(date)
        cal.set(Calendar.DAY_OF_YEAR, selectedDay)

        return cal.getTime()
    }

    /**
     * Uses today's local date with the given hour and minute; seconds and milliseconds come from
     * the current time.
     */
    fun dateFromHourMinute(hourMinute: HourMinute): Date {

        val cal: Calendar = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hourMinute.hour)
        cal.set(Calendar.MINUTE, hourMinute.minute)

        return cal.getTime()
    }

}

/**
 * True when date has the same local DAY_OF_YEAR and YEAR as now, which is what the "Today" labels
 * above depend on.
 */
fun isToday(date: Date): Boolean {
    val cal: Calendar = Calendar.getInstance()
    val currYear = cal.get(Calendar.YEAR)
    val currDay = cal.get(Calendar.DAY_OF_YEAR)

    // get new date year/day
    cal.setTime(date)
    if (cal.get(Calendar.DAY_OF_YEAR) == currDay && cal.get(Calendar.YEAR) == currYear) {
        return true
    }

    return false
}
