/*
 * Pairs a nullable total count with a nullable list of BatchCycle records read from JSON.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

class InlineResponse200 (
        @SerializedName("total")
    val total: kotlin.Int? = null,
        @SerializedName("data")
    val data: kotlin.collections.List<BatchCycle>? = null
    
) {
    companion object
}
