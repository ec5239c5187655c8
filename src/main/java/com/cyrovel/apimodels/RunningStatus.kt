/*
 * Running states that Gson maps from the exact strings in each SerializedName, with value
 * repeating that string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Values: running,cleaning,off,waiting,pausedByAlert,pausedByUser,idle
 */
enum class RunningStatus(val value: kotlin.String) {
    @SerializedName(value = "Running")
    running("Running"),
    @SerializedName(value = "Cleaning")
    cleaning("Cleaning"),
    @SerializedName(value = "Off")
    off("Off"),
    @SerializedName(value = "Waiting")
    waiting("Waiting"),
    /**
     * The two paused states use wire strings with spaces, so JSON must send Paused by Alert or
     * Paused by User exactly to match.
     */
    @SerializedName(value = "Paused by Alert")
    pausedByAlert("Paused by Alert"),
    @SerializedName(value = "Paused by User")
    pausedByUser("Paused by User"),
    @SerializedName(value = "Idle")
    idle("Idle");

    companion object
}
