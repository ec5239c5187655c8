package com.fenlavo.emobakotlin.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object EMDateUtils {

    const val mdySimpleFormat = "M/d/yyyy"
    const val timeSimpleFormat = "h:mma"

    private val defaultDateFormats = mutableListOf<String>(
            "yyyy-MM-dd'T'HH:mm:ss'.000Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:'00Z'"
    )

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
        if (convertToUTC) {
            // Counts colons, e.g. "2020-01-01T10:00:00+02:00" has 3.
            val colonCount = mutableDateString.length - mutableDateString.replace(":".toRegex(), "").length
            if (format.contains("Z") && colonCount == 3) {
                // Removes the last colon so an offset like +02:00 becomes +0200, which a Z pattern
                // accepts.
                mutableDateString = mutableDateString.substring(0, mutableDateString.lastIndexOf(":")) + mutableDateString.substring(mutableDateString.lastIndexOf(":") + 1);
            }
            if (mutableDateString.lastIndexOf("+") != -1) {
                // Everything from the last '+' is replaced by a literal "Z", discarding the offset
                // value.
                mutableDateString = mutableDateString.substring(0, mutableDateString.lastIndexOf("+")) + "Z";
            }
        }

        val parseFormat = SimpleDateFormat(format)
        if (useUTC) {
            parseFormat.timeZone = TimeZone.getTimeZone("UTC")
        } else {
            parseFormat.timeZone = TimeZone.getDefault()
        }

        try {
            return parseFormat.parse(mutableDateString)
        } catch (ex: ParseException) {
            // Fallbacks are tried in list order with the default time zone, ignoring useUTC; an
            // empty list throws instead of returning null.
            return attemptGracefulDateParse(mutableDateString, fallbackDateFormats, 0);
        }
    }

    fun dateFromString(dateString: String, format: String, fallbackDateFormats: List<String>): Date? {
        return dateFromString(dateString, format, false, false, fallbackDateFormats);
    }

    fun attemptGracefulDateParse(dateString: String?, dateFormats: List<String>, idx: Int): Date? {
        // Recursion depth equals the list length; null is returned only after the last format
        // fails.
        val parseFormat = SimpleDateFormat(dateFormats[idx])
        try {
            return parseFormat.parse(dateString)
        } catch (ex: ParseException) {
            if (dateFormats.size > (idx + 1)) {
                return attemptGracefulDateParse(dateString, dateFormats, idx + 1)
            }
            return null
        }
    }

    fun formattedStringFromDate(date: Date, outFormat: String): String? {
        return formattedStringFromDate(date, outFormat, false)
    }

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
        // Applies only to patterns with Z and no '.'; the colon goes two characters from the end.
        if (outFormat.contains("Z") && !outFormat.contains(".")) {
            // write the zone offset with a colon, e.g. +0000 -> +00:00
            if (outDateString.contains("0000")) {
                outDateString = outDateString.substring(0, outDateString.length - 2) + ":" + outDateString.substring(outDateString.length - 2)
            }
        }
        return outDateString
    }
}
