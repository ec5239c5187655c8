package com.solbeno.oenoflow.fragments.settings

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.start.AppHost

/** A type's notification methods changed in the app reach the account's settings; a test e-mail is sent to the user. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    @get:Rule val app = AppHost()

    @Test
    fun aTypesMethodsAreSavedAndATestMessageIsSent() {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        app.pumpUntil("the settings") { app.find("Notification settings") != null }
        app.tap("Notification settings")
        app.pumpUntil("the notification types") { app.current is NotificationSettingsFragment && app.find("Machine alarms", screen()) != null }
        val settings = screen()
        app.tap("Machine alarms", settings)
        app.pumpUntil("the methods") { app.current !is NotificationSettingsFragment && app.find("SMS", screen()) != null }
        val methods = screen()
        app.tap("SMS", methods)
        app.tap("Back", methods)
        app.pumpUntil("machine alarms by e-mail only") { alarms().let { it.get("emailEnabled").asBoolean && !it.get("smsEnabled").asBoolean } }

        app.tap("Send test notification", settings)
        app.pumpUntil("the methods to test") { app.activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val sheet = app.activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView
        app.tap("Email", sheet)
        app.pumpUntil("the test e-mail") { app.server.outbox().any { it["channel"] == "email" && it["to"] == "sophie.martin@verdier.test" } }
    }

    private fun screen(): View = app.current!!.requireView()
    private fun alarms() = app.server.state("users").first { it.get("id").asString == "u-sophie" }.getAsJsonObject("notificationTypes").getAsJsonObject("MachineAlarms")
}
