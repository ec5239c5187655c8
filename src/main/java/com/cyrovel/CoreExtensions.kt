/*
 * Extension helpers that turn a nullable Measurement into display text and parse date-time strings
 * into threeten LocalDateTime values.
 */
package com.cyrovel

import com.cyrovel.apimodels.Measurement
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

fun Measurement?.label():String {
    if (this != null && this.unit.lowercase() == "min") {
        // For a unit of "min" in any case, the value is cut to whole minutes and split into hours
        // and minutes, so 135.0 gives "2h 15m", 60.0 gives "1h" and 0.0 gives an empty string
        // after trim.
        val hours = (this.value.toInt() / 60)
        val minutes = (this.value.toInt() % 60)
        return ((if (hours > 0) "${hours}h" else "") + " " + (if (minutes > 0) "${minutes}m" else "")).trim()
    }

    // Other units get one decimal in the default locale, so 12.34 hl gives "12.3 hl", and a null
    // measurement gives "-".
    val numberStr = "%.1f".format(this?.value ?: 0.0)
    return if (this != null && (this.unit.lowercase() == "hl" || this.unit.lowercase() == "lmh")) {
        "$numberStr ${this.unit}".trim()
    } else {
        this?.let { "$numberStr ${this.unit}".trim() } ?: "-"
    }
}

fun Measurement?.formattedLabel():String {
    // Works like label without the minutes case and with two decimals, so 3.5 kg gives "3.50 kg".
    val numberStr = "%.2f".format(this?.value ?: 0.0)
    return if (this != null && (this.unit.lowercase() == "hl" || this.unit.lowercase() == "lmh")) {
        "$numberStr ${this.unit}".trim()
    } else {
        this?.let { "$numberStr ${this.unit}".trim() } ?: "-"
    }
}

/**
 * True when T is a nullable type, because the reified check of null against T happens at the call
 * site.
 */
inline fun <reified T> isNullable() = null is T

fun String.toLocalDateTime(): LocalDateTime {
    // The Z is matched as literal text and dropped, so no offset is applied, and parse throws
    // DateTimeParseException on a string of any other shape.
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    return LocalDateTime.parse(this, formatter)
}

fun String.toLocalDateTime(format: String): LocalDateTime {
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(format)
    return LocalDateTime.parse(this, formatter)
}
