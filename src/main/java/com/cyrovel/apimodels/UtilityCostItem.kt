/*
 * One cost entry for a utility type with an id and a price; tierMinimum and tierMaximum are
 * optional and default to null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class UtilityCostItem (
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: UtilityType,
        @SerializedName("cost") val cost: Double,
        @SerializedName("tierMinimum") val tierMinimum: Double? = null,
        @SerializedName("tierMaximum") val tierMaximum: Double? = null
) {
    companion object {

    }
}
