/*
 * Has the same shape as MaintenancePump but counts cycles instead of hours. Both counters are
 * nullable Ints.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class MaintenanceValve(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("cyclesSinceLastService") val cyclesSinceLastService: Int? = null,
    @SerializedName("maxCyclesBeforeNextService") val maxCyclesBeforeNextService: Int? = null
) {
    companion object
}
