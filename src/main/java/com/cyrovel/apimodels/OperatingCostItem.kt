/*
 * Gson model of one operating cost row, one per period; every field is nullable and defaults to
 * null, so a JSON key that is absent leaves its property null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class OperatingCostItem (
    @field:SerializedName("period") val period: kotlin.String? = null,
    @field:SerializedName("electricity") val electricity: kotlin.Double? = null,
    @field:SerializedName("water") val water: kotlin.Double? = null,
    @field:SerializedName("chems") val chems: kotlin.Double? = null,
    @field:SerializedName("wineLoss") val wineLoss: kotlin.Double? = null,
    @field:SerializedName("volume") val volume: kotlin.Double? = null,
    @field:SerializedName("normalizedCost") val normalizedCost: kotlin.Double? = null
) {
    companion object
}
