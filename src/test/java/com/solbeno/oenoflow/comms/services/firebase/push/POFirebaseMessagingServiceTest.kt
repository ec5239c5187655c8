/*
 * Feeds RemoteMessages straight into the messaging service that Robolectric builds, and reads back
 * what it posts through the shadow NotificationManager. The local received helper takes a snapshot
 * of the notifications before a message, so exactly one new notification must appear; pinpoint
 * builds the Pinpoint payload shape; machineShown holds only when the current screen is the
 * machine tab controller for that machine with its production tab active. A tap is replayed by
 * taking the Intent saved in a notification's content PendingIntent. It is used once as the intent
 * the app launches with and once delivered to the running app.
 */
package com.solbeno.oenoflow.comms.services.firebase.push

import android.app.Notification
import android.app.NotificationManager
import android.view.ViewGroup
import com.google.firebase.messaging.RemoteMessage
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.production.MachineProductionTabFragment
import com.solbeno.oenoflow.fragments.security.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.start.AppHost

/** Both push payload shapes the service reads post a notification; tapping a Pinpoint one opens its machine, after sign-in when it launched the app. */
@RunWith(RobolectricTestRunner::class)
class POFirebaseMessagingServiceTest {
    @get:Rule val app = AppHost()

    @Test
    fun aPushPostsANotificationWhoseTapOpensThePushedMachine() {
        val service = Robolectric.setupService(POFirebaseMessagingService::class.java)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        fun received(data: Map<String, String>): Notification {
            val before = notifications.allNotifications.toSet()
            service.onMessageReceived(RemoteMessage.Builder("oenoflow@fcm.googleapis.com").setData(data).build())
            // single fails if the message posted no notification or more than one; comparing
            // against the snapshot ignores notifications posted by earlier messages.
            return notifications.allNotifications.single { it !in before }
        }
        fun pinpoint(title: String, body: String, companyId: String, machineId: String, siteId: String) = received(mapOf(
            "pinpoint.notification.title" to title, "pinpoint.notification.body" to body,
            "pinpoint.jsonBody" to """{"companyId":"$companyId","machineId":"$machineId","siteId":"$siteId"}"""))
        fun machineShown(machineId: String) = (app.current as? MachineTabControllerFragment)
            ?.let { it.machineId == machineId && it.activeTabFragment is MachineProductionTabFragment } == true

        // tapped while the app is not running: it launches the app (splash, login), and signing in opens the machine
        val napa = pinpoint("Napa Flow 2", "Production ready", "c-harbour", "m-3003", "s-napa")
        // The Intent wrapped by the notification's PendingIntent starts the app, which is what
        // tapping the notification does when the app is not running.
        app.start(shadowOf(napa.contentIntent).savedIntent)
        // The push does not skip the splash screen or sign-in.
        assertTrue(app.current is SplashFragment)
        app.signIn("jack.wilson@harbour.test", "Harbour#2024")
        // After sign-in the machine named in the payload, m-3003, opens on its production tab.
        app.pumpUntil("the pushed machine after sign-in") { machineShown("m-3003") }
        // signed out and in again (back on the dashboard, the fragment manager has let go of its current fragment)
        app.activity.onBackPressed()
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        // The left toolbar's first child opens the settings that offer "Sign out".
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        app.pumpUntil("the settings") { app.find("Sign out") != null }
        app.tap("Sign out")
        app.signIn("jack.wilson@harbour.test", "Harbour#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }

        // The second payload shape: a "default" key whose JSON nests the title and message under
        // GCM.data; the notification must carry the title "Napa Flow 1" and the text "Cleaning
        // finished".
        val gcm = received(mapOf("default" to """{"GCM":{"data":{"title":"Napa Flow 1","message":"Cleaning finished"}}}"""))
        // Title and text are joined with ": " so one assertion covers both extras.
        assertEquals("Napa Flow 1: Cleaning finished", "${gcm.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${gcm.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        val barossa = pinpoint("Barossa Flow 1", "Malfunction valve: V09", "c-harbour", "m-3001", "s-barossa")
        assertEquals("Barossa Flow 1: Malfunction valve: V09", "${barossa.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${barossa.extras.getCharSequence(Notification.EXTRA_TEXT)}")

        // tapped in the running app
        app.deliver(shadowOf(barossa.contentIntent).savedIntent)
        app.pumpUntil("the pushed machine") { machineShown("m-3001") }
    }
}
