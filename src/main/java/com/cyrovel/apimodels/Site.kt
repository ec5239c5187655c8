package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * @param id Unique identifier of the site
 * @param name Name of the site
 * @param totalMachines Total number of Protego machines at this site
 * @param location Geographic location of the site
 * @param isUtilityCostComplete True if all costs defined in the site configuration
 */
class Site (
    /* Unique identifier of the site  */
    @field:SerializedName("id") val id: kotlin.String,
    /* Name of the site  */
    @field:SerializedName("name") val name: kotlin.String,
    /* Total number of Protego machines at this site  */
    @field:SerializedName("totalMachines") val totalMachines: kotlin.Int,
    /* Geographic location of the site  */
    @field:SerializedName("location") val location: kotlin.String,
    @field:SerializedName("currency") val currency: Currency,
    @field:SerializedName("electricUnit") val electricUnit: ElectricUnit,
    @field:SerializedName("volumeUnit") val volumeUnit: VolumeUnit,
    /* True if all costs defined in the site configuration  */
    @field:SerializedName("isUtilityCostComplete") val isUtilityCostComplete: kotlin.Boolean,
    @field:SerializedName("maintenanceAverage") val maintenanceAverage: StatusLevel? = null,
    @field:SerializedName("maintenanceGrade") val maintenanceGrade: kotlin.String? = null
) {
    companion object
}
