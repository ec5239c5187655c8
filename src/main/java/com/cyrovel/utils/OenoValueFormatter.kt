/*
 * Turns durations, counts, dates, measurements and week/year amounts into display strings, and
 * strips typed input down to number characters. Most formatters map a null input to the shared
 * dash placeholder. The exceptions are dateString, which returns null, and hoursString, which
 * shows "0 hr". Unit words for weeks and years come from the shared localizer through
 * pluralIntString.
 */
package com.cyrovel.utils

import com.cyrovel.apimodels.Measurement
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.stringValue
import java.text.DecimalFormat
import java.text.NumberFormat
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

object OenoValueFormatter {

    const val emptyValueString : String = "-"
    /**
     * Char(160) is the non-breaking space, which cleanCurrencyString looks for before a trailing
     * euro sign.
     */
    val space: String = Char(160).toString()

    // Magic dummy value to tell us how your local decimal separator is defined, with a non-avoidable fraction
    val DUMMY_VALUE = 123456789.023456

    /**
     * Only the plain space is listed here, so stripNonNumberChars drops a non-breaking grouping
     * separator.
     */
    val NUMBER_CHARS = "0123456789., "


    /**
     * Whole days, hours and minutes are split out of the millisecond total, and leftover seconds
     * are dropped. For example, 90061 gives "1d 1h 1m". Zero days or zero hours are left out, but
     * minutes always appear, so 86400 gives "1d 0m".
     */
    fun timeStringFromSeconds(seconds: Int): String {
        val millis = seconds * 1000L
        val minuteMillis = 1000L * 60
        val hourMillis = 60 * minuteMillis
        val dayMillis = 24 * hourMillis
        val days = millis / dayMillis
        val rest = millis % dayMillis
        val hours = rest / hourMillis
        val minutes = (rest % hourMillis) / minuteMillis
        var result = ""
        if (days > 0) {
            result = "${days}d "
        }
        if (hours > 0) {
            result += "${hours}h "
        }
        return result + "${minutes}m"
    }

    fun intString(integer: Int?) : String {
        var formatted = emptyValueString
        integer?.let {
            // The pattern is fixed, but the grouping separator comes from the default locale's
            // symbols.
            val df = DecimalFormat("#,###")
            formatted = df.format(it) ?: emptyValueString
        }
        return formatted
    }

    /**
     * Unlike the other formatters, a null date yields null rather than the dash.
     */
    fun dateString(date: LocalDate?): String? {
        val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
        return date?.format(formatter)
    }

    fun minutesString(minutes: Int?): String {
        if (minutes == null) return emptyValueString
        val hours = minutes / 60
        val rest = minutes % 60
        // For example, 135 gives "2h 15m", and 45 gives "45m".
        return (if (hours > 0) "${hours}h " else "") + "${rest}m"
    }

    fun hoursString(value: Int?): String {
        return "${value ?: 0} hr"
    }

    fun daysString(days: Int?): String {
        if (days == null) return emptyValueString
        // Years are counted as fixed 365-day blocks, so 400 gives "1y 35d".
        val years = days / 365
        val rest = days % 365
        return (if (years > 0) "${years}y " else "") + "${rest}d"
    }

    fun valueString(measurement: Measurement?, decimalPlaces: Int): String {
        return measurement?.stringValue(decimalPlaces) ?: emptyValueString
    }


    fun formatNumber(n: Int): String {
        // Uses default-locale grouping with no fraction digits.
        val nf = DecimalFormat.getInstance()
        nf.minimumFractionDigits = 0
        nf.maximumFractionDigits = 0
        return nf.format(n)
    }


    fun weeksString(f: Float?): String {
        return pluralIntString(f, LocalizableKeys.unitsWeekSingular, LocalizableKeys.unitsWeekPlural)
    }

    fun yearsString(f: Float?): String {
        return pluralIntString(f, LocalizableKeys.unitsYearSingular, LocalizableKeys.unitsYearPlural)
    }

    fun pluralIntString(f: Float?, singularKey: LocalizableKeys, pluralKey: LocalizableKeys): String {
        if (f == null) return emptyValueString
        // toInt truncates toward zero, so 1.9 shows as "1" with the singular key, and 0 takes the
        // plural key.
        val intValue =  f.toInt()
        val key = if (intValue == 1) singularKey else pluralKey
        // A missing translation leaves the number followed by a trailing space.
        return "$intValue ${OenoflowLocalizer.shared.stringForLocalizerKey(key) ?: ""}"
    }


    fun cleanCurrencyString(formatter: DecimalFormat, current: String): String {
        var ret = current

        // A trailing Euro symbol comes after a non-breaking space,
        // so move the symbol to the front and drop both characters.
        if (current.endsWith(space + "€")) {
            ret = "€" + current.dropLast(2)
        }
        return ret
    }

    fun stripNonNumberChars(formatter: DecimalFormat, current: String): String {

        // Get the locale dependent separators by formatting a known value
        val dummy = formatter.format(DUMMY_VALUE)
        // A character survives only if it occurs in the formatter's own output for DUMMY_VALUE and
        // also in NUMBER_CHARS.
        val stripped = current.filter { dummy.contains(it) }
        val final = stripped.filter { this.NUMBER_CHARS.contains(it) }
        return final
    }
}
