/*
 * Carries an account's SMS number, push-enabled flag and optional list of push devices, mapped to
 * and from JSON by Gson.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class AccountNotificationSettings(

    @SerializedName("smsNumber")
    val smsNumber: kotlin.String,

    @SerializedName("pushEnabled")
    val pushEnabled: kotlin.Boolean,

    @SerializedName("deviceRegistrations")
    val deviceRegistrations: kotlin.collections.List<AccountNotificationPushDevice>? = null

) {
    companion object
}
