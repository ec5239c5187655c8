/*
 * Holds one alert's event time, alert type and title as a Gson-mapped JSON model.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class Alert (

    @SerializedName("eventTime")
    val eventTime: String,

    @SerializedName("type")
    val type: AlertType,

    @SerializedName("title")
    val title: String
) {
    companion object
}
