/*
 * Groups sensor, valve and pump maintenance records under the JSON keys sensors, valves and pumps.
 * Any of the three lists may be null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class MaintenanceDashboard (
    @SerializedName("sensors") val sensors: List<MaintenanceSensor>? = null,

    @SerializedName("valves") val valves: List<MaintenanceValve>? = null,

    @SerializedName("pumps") val pumps: List<MaintenancePump>? = null
) {
    companion object
}
