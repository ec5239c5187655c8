/*
 * Gson maps the dotted Pinpoint notification keys onto the title, body and raw JSON body fields.
 */
package com.solbeno.oenoflow.models.data

import com.google.gson.annotations.SerializedName

class PinpointPushNotificationRes(
    @SerializedName("pinpoint.notification.title")
    val title: String?,
    @SerializedName("pinpoint.notification.body")
    val body: String,
    @SerializedName("pinpoint.jsonBody")
    val jsonBody: String
){
}
