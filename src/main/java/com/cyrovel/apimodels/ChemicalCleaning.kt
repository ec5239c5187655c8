/*
 * Maps the JSON strings "OK" and "FAIL" to constants, and value holds the same string.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class ChemicalCleaning (val value: kotlin.String) {

    @SerializedName(value = "OK") oK("OK"),
    @SerializedName(value = "FAIL") fAIL("FAIL");

    companion object
}
