/*
 * A Float value with its unit string, neither checked nor converted.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class Measurement (
    @SerializedName("value") val value: Float,
    @SerializedName("unit") val unit: String
) {
    companion object
}
