/*
 * Models one machine alert as received in JSON, linked to a machine and a site by id strings and
 * classified by AlertType. The first seven parameters are required. The dismissal details,
 * description and troubleshooting steps are nullable and default to null.
 */
package com.cyrovel.apimodels

import com.google.gson.annotations.SerializedName

open class Notification (
    @SerializedName("id") val id: String,
    @SerializedName("machineId") val machineId: String,
    @SerializedName("siteId") val siteId: String,
    @SerializedName("eventTime") val eventTime: String,
    @SerializedName("type") val type: AlertType,
    @SerializedName("title") val title: String,
    @SerializedName("dismissable") val dismissable: Boolean,
    @SerializedName("description") val description: String? = null,
    @SerializedName("isDismissed") val isDismissed: Boolean? = null,
    @SerializedName("dismissedUserId") val dismissedUserId: String? = null,
    @SerializedName("dismissedTime") val dismissedTime: String? = null,
    @SerializedName("troubleshootSteps") val troubleshootSteps: List<TroubleshootStep>? = null
) {
    companion object
}
