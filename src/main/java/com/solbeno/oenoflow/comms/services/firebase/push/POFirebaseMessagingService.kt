package com.solbeno.oenoflow.comms.services.firebase.push

import android.content.Intent

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.models.data.NotificationModel
import com.solbeno.oenoflow.models.data.PinpointPushNotificationRes
import com.solbeno.oenoflow.models.data.PushNotificationRes

import timber.log.Timber

class POFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        const val NOTIFICATION_DETAILS = "NOTIFICATION_DETAILS"
    }

    override fun onNewToken(deviceToken: String) {
        super.onNewToken(deviceToken)
        // The token is only stored here; it reaches the server when registerPushDevice runs later.
        POPrefs.get(this).currentDeviceToken = deviceToken
        Timber.d("deviceToken updated")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Title and body start from the notification part, then the "default" payload, then the
        // data map overwrite them in that order, so the last source present wins.
        val payload = remoteMessage.data["default"]
        var messageData = ""
        var title = remoteMessage.notification?.title ?: ""
        var body = remoteMessage.notification?.body ?: ""

        // Push data is returned on 2 different formats:
        // 1. Data is under "default" containing GCM object
        // 2. Data is at root of document.

        payload?.let {
            // Expects "default" to hold a JSON string with GCM.data inside; if GCM or data is
            // missing, getAsJsonObject returns null and the chained call throws.
            val gcm = Gson().fromJson(payload, JsonObject::class.java)
            val new_payload = gcm.getAsJsonObject("GCM").getAsJsonObject("data").toString()
            val data = Gson().fromJson(new_payload, PushNotificationRes::class.java)
            title = data.title
            body = data.message
        }

        // A non-empty data map always includes "default" when that key is present, so this block
        // also runs for that format; only the Pinpoint title and body it carries replace those.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.d("Push data: " + Gson().toJson(remoteMessage.data))
            // Parse the message
            val intentStuffString = Gson().toJson(remoteMessage.data)
            val jsonObject = Gson().fromJson<JsonObject>(intentStuffString, JsonObject::class.java)

            val notificationModel = Gson().fromJson<PinpointPushNotificationRes>(jsonObject.toString(), PinpointPushNotificationRes::class.java)

            val pinpointPayload = Gson().fromJson<JsonObject>(notificationModel.jsonBody, JsonObject::class.java)

            Timber.d("Push data: " + Gson().toJson(pinpointPayload))
            // Show notification to user based on payload
            title = notificationModel.title ?: title
            body = notificationModel.body ?: body
            // The whole data map as JSON is passed to the activity; it stays empty when no data
            // arrived.
            messageData = intentStuffString
        }

        val intent = Intent(this.applicationContext, POActivity::class.java)
        // CLEAR_TOP reuses an existing POActivity in the task instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(NOTIFICATION_DETAILS, messageData)

        OenoPushNotificationHelper.getInstance(this)
            .sendNotification(NotificationModel(title, body), intent)
    }

    override fun onMessageSent(messageId: String) {
        super.onMessageSent(messageId)
        Timber.d("onMessageSent: $messageId")
    }
}
