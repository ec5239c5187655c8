/*
 * Holds one push-notification device registration that Gson maps to and from JSON.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class AccountNotificationPushDevice(

    @SerializedName("deviceUuid")
    val deviceUuid: String,

    @SerializedName("deviceType")
    val deviceType: String

) {
    companion object
}
