/*
 * Gathers a machine's maintenance figures from JSON: its alarm and status levels, service and
 * end-of-life strings, pump, valve and module counters, calibration state, maxPs, chemical
 * cleaning, tank level and alerts. It repeats several Machine fields but does not extend Machine,
 * and here id and name are nullable too.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * lastServiced, filterEndLife, calibrationExpiry and valveEndLife are plain strings, so any date
 * handling happens in callers; the valveOpenning key is spelled that way in the JSON and must stay
 * so.
 */
class MachineMaintenanceDetails (
        @SerializedName("id")
    val id: kotlin.String? = null,
        @SerializedName("name")
    val name: kotlin.String? = null,
        @SerializedName("hourSinceLastAlarm")
    val hourSinceLastAlarm: kotlin.String? = null,
        @SerializedName("maintenanceStatus")
    val maintenanceStatus: StatusLevel? = null,
        @SerializedName("membraneStatus")
    val membraneStatus: StatusLevel? = null,
        @SerializedName("lastServiced")
    val lastServiced: kotlin.String? = null,
        @SerializedName("filterEndLife")
    val filterEndLife: kotlin.String? = null,
        @SerializedName("totalPumpHour")
    val totalPumpHour: kotlin.Int? = null,
        @SerializedName("calibrationStatus")
    val calibrationStatus: CalibrationStatus? = null,
        @SerializedName("calibrationExpiry")
    val calibrationExpiry: kotlin.String? = null,
        @SerializedName("valveCycleCount")
    val valveCycleCount: kotlin.Int? = null,
        @SerializedName("valveOpenning")
    val valveOpenning: kotlin.Int? = null,
        @SerializedName("valveEndLife")
    val valveEndLife: kotlin.String? = null,
        @SerializedName("maxPs")
    val maxPs: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("pumpRunningMinute")
    val pumpRunningMinute: kotlin.Int? = null,
        @SerializedName("chemicalCleaning")
    val chemicalCleaning: ChemicalCleaning? = null,
        @SerializedName("moduleAgeDay")
    val moduleAgeDay: kotlin.Int? = null,
        @SerializedName("tankLevel")
    val tankLevel: StatusLevel? = null,
        @SerializedName("alerts")
    val alerts: kotlin.collections.List<com.cyrovel.apimodels.Alert>? = null
    
) {
    companion object
}
