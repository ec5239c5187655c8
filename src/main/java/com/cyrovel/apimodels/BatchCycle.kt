/*
 * Maps one batch cycle from JSON via Gson; id, date and program are non-null strings, while
 * production time, program step and clean water flux may be null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * Basic details on batch processing cycle.
 */
open class BatchCycle (

    @SerializedName("id")
    val id: String,

    @SerializedName("date")
    val date: String,

    @SerializedName("program")
    val program: String,

    @SerializedName("productionTime")
    val productionTime: String? = null,

    @SerializedName("programStep")
    val programStep: String? = null,

    @SerializedName("cleanWaterFlux")
    val cleanWaterFlux: Measurement? = null
) {
    companion object
}
