/*
 * Gson model of one week of operating expense history: a required week number and start and end
 * date strings, plus nullable costs for electricity, water, chems and wine loss, split into
 * autopilot and manual groups.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class OpexHistoryItem (
    @field:SerializedName("weekNumber") val weekNumber: kotlin.Int,
    @field:SerializedName("startDate") val startDate: kotlin.String,
    @field:SerializedName("endDate") val endDate: kotlin.String,
    @field:SerializedName("autopilotElectricity") val autopilotElectricity: kotlin.Double? = null,
    @field:SerializedName("autopilotWater") val autopilotWater: kotlin.Double? = null,
    @field:SerializedName("autopilotChems") val autopilotChems: kotlin.Double? = null,
    @field:SerializedName("autopilotWineLoss") val autopilotWineLoss: kotlin.Double? = null,
    @field:SerializedName("manualElectricity") val manualElectricity: kotlin.Double? = null,
    @field:SerializedName("manualWater") val manualWater: kotlin.Double? = null,
    @field:SerializedName("manualChems") val manualChems: kotlin.Double? = null,
    @field:SerializedName("manualWineLoss") val manualWineLoss: kotlin.Double? = null,
    @field:SerializedName("totalOpex") val totalOpex: kotlin.Double? = null,
    @field:SerializedName("volume") val volume: kotlin.Double? = null
) {
    companion object
}
