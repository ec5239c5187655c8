/*
 * Maps the JSON strings "Calibrated" and "Expired" to constants, and value repeats the same
 * string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class CalibrationStatus (val value: kotlin.String) {

    @SerializedName(value = "Calibrated") calibrated("Calibrated"),
    @SerializedName(value = "Expired") expired("Expired");

    companion object
}
