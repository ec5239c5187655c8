/*
 * Three status levels, serialized by Gson as "Good", "Fair" or "Poor", matching each constant's
 * value.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

enum class StatusLevel(val value: String) {
    @SerializedName("Good")
    good("Good"),
    @SerializedName("Fair")
    fair("Fair"),
    @SerializedName("Poor")
    poor("Poor");

    companion object {

    }
}
