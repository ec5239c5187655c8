/*
 * Holds the same JSON keys as MachineProductionDetails, but every property here is nullable with a
 * null default, including id, name and lastUpdateTime. Because every parameter has a default,
 * Kotlin also emits a no-argument constructor on the JVM, so MachineStatus() builds an instance
 * with all fields null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Nothing here guarantees that id is present, so callers must null-check it before using it to
 * identify a machine.
 */
open class MachineStatus (
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("lastUpdateTime") val lastUpdateTime: String? = null,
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
    // The empty companion only gives a receiver for extension members.
    companion object
}
