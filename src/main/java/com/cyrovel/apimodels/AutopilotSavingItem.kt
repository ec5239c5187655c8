/*
 * Holds one period's autopilot and manual figures for electricity, water, chemicals and wine loss;
 * AutopilotSaving carries a list of these with its volume unit and currency.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Period is the only non-null field; all eight figures are nullable and default to null, so
 * readers must handle absent values.
 */
open class AutopilotSavingItem (

    @SerializedName("period")
    val period: kotlin.String,

    @SerializedName("autopilotElectricity")
    val autopilotElectricity: kotlin.Double? = null,

    @SerializedName("autopilotWater")
    val autopilotWater: kotlin.Double? = null,

    @SerializedName("autopilotChems")
    val autopilotChems: kotlin.Double? = null,

    @SerializedName("autopilotWineLoss")
    val autopilotWineLoss: kotlin.Double? = null,

    @SerializedName("manualElectricity")
    val manualElectricity: kotlin.Double? = null,

    @SerializedName("manualWater")
    val manualWater: kotlin.Double? = null,

    @SerializedName("manualChems")
    val manualChems: kotlin.Double? = null,

    @SerializedName("manualWineLoss")
    val manualWineLoss: kotlin.Double? = null

) {
    companion object
}
