/*
 * Names the two kinds of series, each paired with its lowercase string value.
 */
package com.cyrovel

enum class SeriesType(val value: String) {
    Volume("volume"),
    Autopilot("autopilot")
}
