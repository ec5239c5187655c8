/*
 * Pairs a required id and name with calibration dates kept as raw strings. Nothing here parses
 * those dates or checks their format.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class MaintenanceSensor (
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("lastCalibrationDate") val lastCalibrationDate: String? = null,
    @SerializedName("nextCalibrationDue") val nextCalibrationDue: String? = null
) {
    companion object
}
