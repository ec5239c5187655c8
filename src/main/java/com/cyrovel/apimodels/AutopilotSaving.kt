package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * The data field's JSON key holds escaped backtick entities, so it only matches a key spelled that
 * way, not plain "data".
 */
open class AutopilotSaving (

    @SerializedName("volumeUnit")
    val volumeUnit: String,

    @SerializedName("currency")
    val currency: Currency,

    @SerializedName("&#x60;data&#x60;")
    val data: kotlin.collections.List<AutopilotSavingItem>

) {
    companion object
}
