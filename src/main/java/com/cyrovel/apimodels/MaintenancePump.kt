/*
 * Pairs a required id and name with two optional hour counters. Either counter may be null, so any
 * comparison between them must handle its absence.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class MaintenancePump(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("hoursSinceLastService") val hoursSinceLastService: Int? = null,
    @SerializedName("maxHoursBeforeNextService") val maxHoursBeforeNextService: Int? = null
) {
    companion object
}
