package com.solbeno.oenoflow.comms.services.firebase.push

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.start.AppHost

/** Both push payload shapes the service reads post a notification; tapping the Pinpoint one in the signed-in app opens its machine. */
@RunWith(RobolectricTestRunner::class)
class POFirebaseMessagingServiceTest {
    @get:Rule val app = AppHost()

    @Test
    fun aPushPostsANotificationWhoseTapOpensThePushedMachine() {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }

        val service = Robolectric.setupService(POFirebaseMessagingService::class.java)
        val notifications = shadowOf(app.activity.getSystemService(NotificationManager::class.java))
        fun received(data: Map<String, String>): Notification {
            val before = notifications.allNotifications.toSet()
            service.onMessageReceived(RemoteMessage.Builder("oenoflow@fcm.googleapis.com").setData(data).build())
            return notifications.allNotifications.single { it !in before }
        }
        val gcm = received(mapOf("default" to """{"GCM":{"data":{"title":"Filter Unit 2","message":"Cleaning finished"}}}"""))
        assertEquals("Filter Unit 2: Cleaning finished", "${gcm.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${gcm.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        val pinpoint = received(mapOf("pinpoint.notification.title" to "Filter Unit 3", "pinpoint.notification.body" to "Malfunction valve: V09",
            "pinpoint.jsonBody" to """{"companyId":"c-verdier","machineId":"m-1003","siteId":"s-margaux"}"""))
        assertEquals("Filter Unit 3: Malfunction valve: V09", "${pinpoint.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${pinpoint.extras.getCharSequence(Notification.EXTRA_TEXT)}")

        app.deliver(shadowOf(pinpoint.contentIntent).savedIntent)
        app.pumpUntil("the pushed machine") { (app.current as? MachineTabControllerFragment)?.machineId == "m-1003" }
    }
}
