/*
 * Gson enum of seven currency codes, each bound to its uppercase code. Gson reads any other code
 * in the payload as null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class Currency (val value: kotlin.String) {

    @SerializedName(value = "AUD") aUD("AUD"),
    @SerializedName(value = "CAD") cAD("CAD"),
    @SerializedName(value = "EUR") eUR("EUR"),
    @SerializedName(value = "GBP") gBP("GBP"),
    @SerializedName(value = "NZD") nZD("NZD"),
    @SerializedName(value = "USD") uSD("USD"),
    @SerializedName(value = "ZAR") zAR("ZAR");

    companion object
}
