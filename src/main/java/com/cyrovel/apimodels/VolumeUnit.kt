/*
 * Two volume units, gallons and hectolitres, serialized as "gal" and "hL".
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class VolumeUnit(val value: String) {
    @SerializedName("gal")
    gal("gal"),
    @SerializedName("hL")
    hL("hL");

    companion object {

    }
}
