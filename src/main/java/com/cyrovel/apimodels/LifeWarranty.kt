/*
 * Carries two nullable floats read from JSON: remaining filter life in weeks and remaining
 * warranty in years.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class LifeWarranty (
        @SerializedName("remainingFilterLifeWeek")
    val remainingFilterLifeWeek: kotlin.Float? = null,
        @SerializedName("remainingWarrantyYear")
    val remainingWarrantyYear: kotlin.Float? = null
    
) {
    companion object
}
