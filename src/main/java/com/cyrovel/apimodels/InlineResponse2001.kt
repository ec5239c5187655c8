/*
 * Pairs a nullable total count with a nullable list of BatchProduction records read from JSON.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class InlineResponse2001 (
        @SerializedName("total")
    val total: kotlin.Int? = null,
        @SerializedName("data")
    val data: kotlin.collections.List<BatchProduction>? = null
    
) {
    companion object
}
