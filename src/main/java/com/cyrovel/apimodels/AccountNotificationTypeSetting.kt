/*
 * Pairs one notification type key with separate email, SMS and push on/off flags, as a JSON model
 * that Gson maps by the annotated names.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

/**
 * User override to turn offf certain notifications.
 */
open class AccountNotificationTypeSetting(

    @SerializedName("notificationType")
    val notificationType: AccountNotificationTypeSettingKey,

    @SerializedName("emailEnabled")
    val emailEnabled: kotlin.Boolean,

    @SerializedName("smsEnabled")
    val smsEnabled: kotlin.Boolean,

    @SerializedName("pushEnabled")
    val pushEnabled: kotlin.Boolean

) {
    companion object
}
