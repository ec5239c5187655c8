/*
 * Groups lists of electric units, volume units and cost items, each read from the JSON key of the
 * same name.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class UtilityCost (
        @SerializedName("electricUnit") val electricUnit: List<ElectricUnit>,
        @SerializedName("volumeUnit") val volumeUnit: List<VolumeUnit>,
        @SerializedName("cost") val cost: List<UtilityCostItem>
) {
    companion object {

    }
}
