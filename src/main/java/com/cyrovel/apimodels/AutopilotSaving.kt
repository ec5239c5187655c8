package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * The data field reads the plain "data" key, and also accepts the key spelled with escaped backtick
 * entities.
 */
open class AutopilotSaving (

    @SerializedName("volumeUnit")
    val volumeUnit: String,

    @SerializedName("currency")
    val currency: Currency,

    @SerializedName(value = "data", alternate = ["&#x60;data&#x60;"])
    val data: kotlin.collections.List<AutopilotSavingItem>

) {
    companion object
}
