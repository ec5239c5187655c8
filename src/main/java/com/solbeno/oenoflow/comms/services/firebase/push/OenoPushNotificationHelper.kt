/*
 * Posts local notifications for incoming pushes and links this device's push token to the
 * account's notification settings. A single shared instance holds a weak reference to the latest
 * Context passed to getInstance. Once that context is gone, methods that need it do nothing, or
 * return null or false. sendNotification posts the notification, then raises the stored badge
 * count and mirrors it on the launcher icon; clearNotifications sets both back to zero. The
 * register, unregister and test calls pass the token to setPushDevice first and make their
 * follow-up call only from its callback.
 */
package com.solbeno.oenoflow.comms.services.firebase.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.models.data.NotificationModel
import com.cyrovel.getDeviceTypeEnum
import com.cyrovel.OenoPushDeviceType
import com.cyrovel.apimodels.AccountNotificationPushDevice
import com.cyrovel.services.AccountNotificationSettingsService

import java.lang.ref.WeakReference
import java.util.Date

import me.leolin.shortcutbadger.ShortcutBadger

class OenoPushNotificationHelper {

    companion object {
        private var _shared: OenoPushNotificationHelper? = null

        /**
         * Each call swaps in the newest context. The weak reference lets that context be freed
         * without the singleton keeping it alive.
         */
        fun getInstance(context: Context): OenoPushNotificationHelper {
            if (_shared == null) {
                _shared = OenoPushNotificationHelper(WeakReference(context))
            } else {
                _shared!!.wContext = WeakReference(context)
            }
            return _shared!!
        }
    }

    private var wContext: WeakReference<Context>
    val context: Context?
        get() = wContext.get()

    private val deviceType = OenoPushDeviceType.android

    constructor(wContext: WeakReference<Context>) {
        this.wContext = wContext
    }

    fun getPushToken(): String? {
        return if (context != null) {
            POPrefs.get(context!!).currentDeviceToken
        } else null
    }

    fun sendNotification(notificationModel: NotificationModel, intent: Intent, notificationId: Int? = null) {
        context?.let {
            val notId: Int = notificationId ?: generateNotificationId()

            // Using the notification id as the request code gives each notification its own
            // pending intent, so a later one doesn't reuse an earlier intent's extras.
            val fIntent = PendingIntent.getActivity(context, notId, intent, PendingIntent.FLAG_ONE_SHOT)

            val mChannelId = "channel-${it.getString(R.string.app_name)}"

            val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val notificationBuilder = NotificationCompat.Builder(it, mChannelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(it, R.color.colorPrimary))
                .setContentTitle(notificationModel.title)
                .setContentText(notificationModel.message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(fIntent)

            val notificationManager = it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Android O onward. There the builder's channel id must match
            // a created channel, and creating it again on each send with the same id doesn't add a
            // second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val todoChannel = NotificationChannel(
                    mChannelId,
                    "Channel ${it.getString(R.string.app_name)}",
                    NotificationManager.IMPORTANCE_HIGH)
                todoChannel.enableVibration(true)
                notificationManager.createNotificationChannel(todoChannel)
            }

            notificationManager.notify(notId, notificationBuilder.build())
            // The count lives in preferences, so the badge keeps growing across app restarts until
            // clearNotifications sets it to zero.
            POPrefs.get(it).notificationCount += 1
            ShortcutBadger.applyCount(context, POPrefs.get(it).notificationCount)
        }
    }
    private fun generateNotificationId(): Int {
        val incrementId = Date().time.toString()
        // Keeps the last five digits of the epoch milliseconds, so ids stay within 0 to 99999. For
        // example, ...1298765 gives 98765 and ...0000042 gives 42.
        val id = incrementId.substring(incrementId.length - 5)
        return id.toInt()
    }

    fun didEnterFromNotification(intent: Intent?): Boolean {
        return intent?.extras?.getString("notification") != null
    }

    fun clearNotifications(context: Context) {
        POPrefs.get(context).notificationCount = 0
        ShortcutBadger.applyCount(context, 0);
    }

    fun registerPushDevice() {
        val token = getPushToken()
        if (token != null) {
            registerPushDeviceWithWeb(token)
        }
    }

    fun unregisterPushDevice() {
        val token = getPushToken()
        if (token != null) {
            unregsiterPushDeviceWithWeb(token)
        }
    }

    private fun registerPushDeviceWithWeb(token: String) {
        // Registration runs only inside the callback passed to setPushDevice, after the token and
        // device type have been handed over.
        AccountNotificationSettingsService.sharedService.setPushDevice(token, deviceType.value) {
            AccountNotificationSettingsService.sharedService.registerPushDevice()
        }
    }

    private fun unregsiterPushDeviceWithWeb(token: String) {
        AccountNotificationSettingsService.sharedService.setPushDevice(token, deviceType.value) {
            AccountNotificationSettingsService.sharedService.unregisterPushDevice()
        }
    }

    fun sendTestPushNotification(functionCalledCallback: () -> Unit) {
        val token = getPushToken()
        if (token != null) {
            AccountNotificationSettingsService.sharedService.setPushDevice(token, deviceType.value) {
                AccountNotificationSettingsService.sharedService.sendTestPushNotification {
                    functionCalledCallback()
                }
            }
        }
    }

    /**
     * Returns true only when cloudEnabled is set, a token is stored and an Android-type device has
     * that token as its deviceUuid. For example, with token abc, an Android device with uuid abc
     * gives true, but a device of another type with uuid abc doesn't count.
     */
    fun isDeviceRegistered(pushDevices: List<AccountNotificationPushDevice>, cloudEnabled: Boolean = false): Boolean {
        return if (!cloudEnabled) false
        else {
            // The return inside let leaves the whole function, so the false below is reached only
            // when no token is stored.
            getPushToken()?.let { token ->
                return pushDevices
                    .filter { device -> device.getDeviceTypeEnum() == deviceType }
                    .map { device -> device.deviceUuid }
                    .contains(token)
            }
            return false
        }
    }
}
