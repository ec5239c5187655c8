/*
 * Single-constant enum, so Gson reads and writes only "kWh".
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class ElectricUnit (val value: kotlin.String) {

    @SerializedName(value = "kWh") kWh("kWh");

    companion object
}
