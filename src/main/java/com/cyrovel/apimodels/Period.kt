/*
 * Gson maps each constant to its SerializedName string, so 1W in JSON reads as _1w, and value
 * holds that same string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: _1w,_2w,_1m,_3m,_1y
 */
enum class Period(val value: kotlin.String) {
    @SerializedName(value = "1W")
    _1w("1W"),
    @SerializedName(value = "2W")
    _2w("2W"),
    @SerializedName(value = "1M")
    _1m("1M"),
    @SerializedName(value = "3M")
    _3m("3M"),
    @SerializedName(value = "1Y")
    _1y("1Y");

    companion object
}
