/*
 * Parses date strings with SimpleDateFormat and formats dates back to strings. Every
 * dateFromString overload ends in the five-argument version. That version may first strip a
 * trailing numeric offset, then parses with the given pattern, and on ParseException walks the
 * fallback patterns through attemptGracefulDateParse. A new SimpleDateFormat is built on each
 * call, so no formatter is shared across calls or threads.
 */
package com.fenlavo.emobakotlin.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object EMDateUtils {

    const val mdySimpleFormat = "M/d/yyyy"
    const val timeSimpleFormat = "h:mma"

    /**
     * Four of these patterns contain a quoted Z literal and so are read in UTC by
     * attemptGracefulDateParse; the two XXX patterns take their zone from the string itself.
     */
    private val defaultDateFormats = mutableListOf<String>(
            "yyyy-MM-dd'T'HH:mm:ss'.000Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:'00Z'"
    )

    /**
     * Parses in the device's default zone with no offset handling.
     */
    fun dateFromString(dateString: String, format: String): Date? {
        return dateFromString(dateString, format, false, false)
    }

    fun dateFromString(dateString: String, format: String, useUTC: Boolean): Date? {
        return dateFromString(dateString, format, useUTC, false)
    }

    /**
     * Creates a date from a date string using a specified format.
     *
     * @param dateString     The date string to parse.
     * @param format         The format to use for parsing the string.
     * @return       The date representation of the string.
     */

    fun dateFromString(
            dateString: String?,
            format: String,
            useUTC: Boolean,
            convertToUTC: Boolean,
            fallbackDateFormats: List<String> = defaultDateFormats
    ): java.util.Date? {
        if (dateString == null || dateString == "") {
            return null;
        }

        var mutableDateString = dateString;
        var offsetMillis: Long? = null
        if (convertToUTC) {
            // Counts colons; with a pattern containing Z, a value like T10:20:30+05:30 has three
            // and loses its last one, becoming T10:20:30+0530.
            val colonCount = mutableDateString.length - mutableDateString.replace(":".toRegex(), "").length
            if (format.contains("Z") && colonCount == 3) {
                mutableDateString = mutableDateString.substring(0, mutableDateString.lastIndexOf(":")) + mutableDateString.substring(mutableDateString.lastIndexOf(":") + 1);
            }
            // Matches seconds, an optional fraction, then a sign, two hour digits and optional
            // minutes at the very end of the string.
            val offsetMatch = Regex(":\\d{2}(\\.\\d+)?([+-])(\\d{2})(:?(\\d{2}))?$").find(mutableDateString)
            if (offsetMatch != null) {
                // A trailing offset is replaced by a literal "Z"; its value is subtracted after
                // parsing in UTC.
                val groups = offsetMatch.groups
                val sign = if (groups[2]!!.value == "+") 1L else -1L
                // For +05:30 this gives 1 × (5 × 60 + 30) × 60000 = 19,800,000 ms, so 10:20:30
                // read as UTC becomes 04:50:30 UTC after the subtraction.
                offsetMillis = sign * (groups[3]!!.value.toLong() * 60L + (groups[5]?.value?.toLong() ?: 0L)) * 60000L
                // Everything from the sign onward is cut, so the string that gets parsed ends in
                // Z.
                mutableDateString = mutableDateString.substring(0, groups[2]!!.range.first) + "Z";
            }
        }

        val parseFormat = SimpleDateFormat(format)
        // UTC is needed whenever an offset was pulled out, because the later subtraction assumes
        // the wall time was read as UTC.
        if (useUTC || offsetMillis != null) {
            parseFormat.timeZone = TimeZone.getTimeZone("UTC")
        } else {
            parseFormat.timeZone = TimeZone.getDefault()
        }

        try {
            return parseFormat.parse(mutableDateString)?.let { Date(it.time - (offsetMillis ?: 0L)) }
        } catch (ex: ParseException) {
            // Fallbacks are tried in list order with the primary time zone (UTC for literal 'Z'
            // formats); an empty list throws instead of returning null.
            return attemptGracefulDateParse(mutableDateString, fallbackDateFormats, 0, parseFormat.timeZone)?.let { Date(it.time - (offsetMillis ?: 0L)) };
        }
    }

    fun dateFromString(dateString: String, format: String, fallbackDateFormats: List<String>): Date? {
        return dateFromString(dateString, format, false, false, fallbackDateFormats);
    }

    /**
     * Starts from index idx in the default zone; idx must lie inside the list or the pattern
     * lookup throws.
     */
    fun attemptGracefulDateParse(dateString: String?, dateFormats: List<String>, idx: Int): Date? {
        return attemptGracefulDateParse(dateString, dateFormats, idx, TimeZone.getDefault())
    }

    private fun attemptGracefulDateParse(dateString: String?, dateFormats: List<String>, idx: Int, timeZone: TimeZone): Date? {
        val parseFormat = SimpleDateFormat(dateFormats[idx])
        // A pattern holding a quoted Z literal is always read as UTC, overriding the zone that was
        // passed in.
        parseFormat.timeZone = if (dateFormats[idx].contains("Z'")) TimeZone.getTimeZone("UTC") else timeZone
        try {
            return parseFormat.parse(dateString)
        } catch (ex: ParseException) {
            // Recurses to the next pattern; once the last one fails, null is returned.
            if (dateFormats.size > (idx + 1)) {
                return attemptGracefulDateParse(dateString, dateFormats, idx + 1, timeZone)
            }
            return null
        }
    }

    fun formattedStringFromDate(date: Date, outFormat: String): String? {
        return formattedStringFromDate(date, outFormat, false)
    }

    /**
     * A null date gives null; otherwise the pattern is applied in UTC or in the default zone.
     */
    fun formattedStringFromDate(date: Date?, outFormat: String, useUTC: Boolean): String? {
        if (date === null) {
            return null
        }
        val outputFormatter = SimpleDateFormat(outFormat)
        if (useUTC) {
            outputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"))
        } else {
            outputFormatter.setTimeZone(TimeZone.getDefault())
        }

        var outDateString = outputFormatter.format(date)
        if (outFormat.contains("Z") && !outFormat.contains(".")) {
            // write the zone offset with a colon, e.g. +0000 -> +00:00
            if (outDateString.contains("0000")) {
                // Splits before the final two characters, so it assumes the output ends in a
                // four-digit offset.
                outDateString = outDateString.substring(0, outDateString.length - 2) + ":" + outDateString.substring(outDateString.length - 2)
            }
        }
        return outDateString
    }
}
