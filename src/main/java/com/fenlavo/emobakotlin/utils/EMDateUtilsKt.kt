/*
 * Adds Kotlin extension functions that measure, shift and convert java.util.Date and threetenbp
 * LocalDate/LocalDateTime values; Java callers reach them through the EMDateUtilsKt class. Shifts
 * go through Calendar in the device's default zone. Date/LocalDateTime conversions use the system
 * default zone, except toDateUtc.
 */
@file:JvmName("EMDateUtilsKt")

package com.fenlavo.emobakotlin.utils

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.apache.commons.lang.time.DateUtils
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Seconds from this date to endDate, positive when endDate is later; toSeconds drops the
 * remainder, e.g. 1,999 ms gives 1.
 */
fun Date.timeIntervalSinceDate(endDate: Date): Long {
    return TimeUnit.MILLISECONDS.toSeconds(endDate.time - this.time)
}

/**
 * Positive when this date is in the past.
 */
fun Date.timeIntervalSinceNow(): Long {
    return this.timeIntervalSinceDate(Date())
}

fun Date.addingTimeInterval(seconds: Long): Date {
    return this.dateByAddingSeconds(seconds)
}

fun Date.timeIntervalSince(date: Date): Long? {
    return this.timeIntervalSinceDate(date)
}

fun Date.dateByAddingHours(hours: Int) :Date {
    return this.dateByAddingSeconds(hours * 60 * 60)
}

fun Date.dateByAddingMinutes(minutes: Int) :Date {
    return this.dateByAddingSeconds(minutes * 60)
}

fun Date.dateByAddingSeconds(seconds: Long): Date {
    // toInt keeps only the low 32 bits, so the Long must fit in an Int.
    return this.dateByAddingSeconds(seconds.toInt())
}

fun Date.dateByAddingSeconds(seconds: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.SECOND, seconds)
    return calendar.getTime()
}

fun Date.dateByAddingDays(numDays: Int): Date {
    return this.dateByAddOrSubDays(numDays)
}

fun Date.dateByAddOrSubDays(numDays: Int): Date {
    val calendar = Calendar.getInstance();
    calendar.time = this;
    // Calendar rolls months and years as needed, and a negative count goes back; in the default
    // zone, a day across a daylight-saving change is not always 24 hours.
    calendar.add(Calendar.DAY_OF_MONTH, numDays);
    return calendar.getTime();
}

fun String.parseLocalDate(format: String): LocalDate {
    return LocalDate.parse(this, DateTimeFormatter.ofPattern(format))
}

fun String.parseLocalDateTime(format: String): LocalDateTime {
    return LocalDateTime.parse(this, DateTimeFormatter.ofPattern(format))
}

fun LocalDate.formatWith(format: String): String {
    return this.format(DateTimeFormatter.ofPattern(format))
}

fun LocalDateTime.noTime(): LocalDateTime {
    return this.truncatedTo(ChronoUnit.DAYS)
}

fun LocalDateTime.addSeconds(seconds: Long): LocalDateTime {
    return this.plusSeconds(seconds)
}

fun Date.toLocalDateTime(): LocalDateTime {
    val timeZone = ZoneId.systemDefault()
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(time), timeZone)
}

fun Date.noTime(): Date {
    // Truncates to midnight of the same day in the default zone.
    return DateUtils.truncate(this, Calendar.DAY_OF_MONTH)
}

/**
 * Reads the fields as UTC wall time, where toDate reads them in the system zone.
 */
fun LocalDateTime.toDateUtc(): Date {
    val instant = this.toInstant(ZoneOffset.UTC);
    return Date(instant.toEpochMilli())
}

fun LocalDateTime.toDate(): Date {
    val instant: Instant = this.atZone(ZoneId.systemDefault()).toInstant()
    return DateTimeUtils.toDate(instant)
}
