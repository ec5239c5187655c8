package com.solbeno.oenoflow.models.data

import com.google.gson.annotations.SerializedName

/**
 * The GCM.data object of a push whose payload sits under the "default" key.
 */
class PushNotificationRes(
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String
)
