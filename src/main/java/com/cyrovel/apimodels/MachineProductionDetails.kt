/*
 * Describes one machine's production run as read from JSON, with each property mapped to the key
 * named in its SerializedName annotation. It carries the same keys as MachineStatus, but here id,
 * name and lastUpdateTime are required non-null parameters. Everything else is nullable and
 * defaults to null when a Kotlin caller omits it. Volumes, flow rate, tmp and flux values reuse
 * Measurement, so each one carries its own unit string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Open, so it can be subclassed. remainingMinute and completePercentage are plain Ints, and no
 * range is enforced on them here.
 */
open class MachineProductionDetails(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("lastUpdateTime") val lastUpdateTime: String,
    @SerializedName("autoPilot") val autoPilot: Boolean? = null,
    @SerializedName("runningStatus") val runningStatus: RunningStatus? = null,
    @SerializedName("pausedStatus") val pausedStatus: Boolean? = null,
    @SerializedName("blockPause") val blockPause: Boolean? = null,
    @SerializedName("batchNumber") val batchNumber: String? = null,
    @SerializedName("currentWine") val currentWine: String? = null,
    @SerializedName("nextWine") val nextWine: String? = null,
    @SerializedName("processVolume") val processVolume: Measurement? = null,
    @SerializedName("remainingMinute") val remainingMinute: Int? = null,
    @SerializedName("completePercentage") val completePercentage: Int? = null,
    @SerializedName("targetVolume") val targetVolume: Measurement? = null,
    @SerializedName("flowRate") val flowRate: Measurement? = null,
    @SerializedName("tmp") val tmp: Measurement? = null,
    @SerializedName("avgWaterFlux") val avgWaterFlux: Measurement? = null,
    @SerializedName("installedWaterFlux") val installedWaterFlux: Measurement? = null,
    @SerializedName("alerts") val alerts: List<Alert>? = null,
    @SerializedName("currentProgram") val currentProgram: String? = null,
    @SerializedName("currentStep") val currentStep: String? = null,
    @SerializedName("nextStep") val nextStep: String? = null,
    @SerializedName("nextCleaning") val nextCleaning: String? = null
) {
    // The empty companion serves only as a receiver for extension members declared elsewhere.
    companion object
}
