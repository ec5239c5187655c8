/*
 * Models one machine read from JSON: its id, name and site, its run state flags, its progress
 * through processVolume, remainingMinute and completePercentage, its maintenance and membrane
 * status levels, and a list of alerts. Only id, name and siteId are non-null; every other field is
 * nullable with a null default.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * The class is open for extension, so callers and subclasses must supply the three required
 * values; hourSinceLastAlarm arrives as text, which callers must parse themselves.
 */
open class Machine (
        @SerializedName("id")
    val id: kotlin.String,
        @SerializedName("name")
    val name: kotlin.String,
        @SerializedName("siteId")
    val siteId: kotlin.String,
        @SerializedName("autoPilot")
    val autoPilot: kotlin.Boolean? = null,
        @SerializedName("runningStatus")
    val runningStatus: RunningStatus? = null,
        @SerializedName("pausedStatus")
    val pausedStatus: kotlin.Boolean? = null,
        @SerializedName("blockPause")
    val blockPause: kotlin.Boolean? = null,
        @SerializedName("processVolume")
    val processVolume: com.cyrovel.apimodels.Measurement? = null,
        @SerializedName("remainingMinute")
    val remainingMinute: kotlin.Int? = null,
        @SerializedName("completePercentage")
    val completePercentage: kotlin.Int? = null,
        @SerializedName("hourSinceLastAlarm")
    val hourSinceLastAlarm: kotlin.String? = null,
        @SerializedName("maintenanceStatus")
    val maintenanceStatus: StatusLevel? = null,
        @SerializedName("membraneStatus")
    val membraneStatus: StatusLevel? = null,
        @SerializedName("alerts")
    val alerts: kotlin.collections.List<com.cyrovel.apimodels.Alert>? = null
    
) {
    companion object
}
