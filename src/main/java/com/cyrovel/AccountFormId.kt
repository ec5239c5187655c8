/*
 * Lists the account forms that form events refer to, and Gson reads and writes each constant by
 * the camel-case string in its SerializedName annotation.
 */
package com.cyrovel

import com.fenlavo.emobakotlin.utils.beginWithLowerCase
import com.google.gson.annotations.SerializedName

enum class AccountFormId {
    @SerializedName("login")
    Login,
    @SerializedName("changePassword")
    ChangePassword,
    @SerializedName("forgotPassword")
    ForgotPassword,
    @SerializedName("resetPassword")
    ResetPassword,
    @SerializedName("manageUtilityCost")
    ManageUtilityCosts,
    @SerializedName("manageServiceLogs")
    ManageServiceLogs,
    @SerializedName("manageAccountNotificationSettings")
    ManageAccountNotificationSettings,
    @SerializedName("sendTestEmailForms")
    SendTestEmailForms,
    @SerializedName("sendTestSMSForms")
    SendTestSMSForms,
    @SerializedName("sendTestPushForms")
    SendTestPushForms,
    @SerializedName("dismissAllNotifications")
    DismissAllNotifications,
    @SerializedName("sendTestPushNotificationForms")
    SendTestPushNotificationForms,
    ;

    /**
     * The id comes from the constant's Kotlin name through beginWithLowerCase, not from the
     * SerializedName value, so the two strings can differ.
     */
    val id: String
        get() = this.name.beginWithLowerCase()
}
