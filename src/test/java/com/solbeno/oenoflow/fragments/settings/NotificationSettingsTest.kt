/*
 * Drives the notification settings through AppHost against the stub server's stored account state.
 * The first test turns SMS off for one notification type and waits for the server to hold the
 * change. It then edits the SMS number through its dialog, checking how each entry is formatted
 * and whether it can be saved. Last, it asks for a test e-mail and finds it in the server's
 * outbox. openNotificationSettings signs in and navigates to the screen. The helpers after it read
 * the current view and the signed-in user's stored record.
 */
package com.solbeno.oenoflow.fragments.settings

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.settings.notificationsettings.NotificationSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost
import java.time.Duration

/** A type's notification methods changed in the app reach the account's settings; the SMS number is formatted and saved; a test e-mail is sent to the user. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    @get:Rule val app = AppHost()

    @Test
    fun aTypesMethodsAreSavedAndATestMessageIsSent() {
        openNotificationSettings()
        // Both conditions are needed: the fragment must be current and its rows must be loaded.
        app.pumpUntil("the notification types") { app.current is NotificationSettingsFragment && app.find("Machine alarms", screen()) != null }
        val settings = screen()
        app.tap("Machine alarms", settings)
        // The methods open on another fragment, so the wait also checks that the settings screen
        // is no longer current.
        app.pumpUntil("the methods") { app.current !is NotificationSettingsFragment && app.find("SMS", screen()) != null }
        val methods = screen()
        // Tapping SMS turns it off. Back then returns, and the change is expected to be stored on
        // the server.
        app.tap("SMS", methods)
        app.tap("Back", methods)
        app.pumpUntil("machine alarms by e-mail only") { alarms().let { it.get("emailEnabled").asBoolean && !it.get("smsEnabled").asBoolean } }

        // the SMS number: one outside the US comes to rest at once, a short one is refused, a US one is formatted and saved
        val smsNumber = app.find("+33 5 56 00 11 22 - Edit", settings) as TextView
        (smsNumber.text as Spanned).getSpans(0, smsNumber.length(), ClickableSpan::class.java).single().onClick(smsNumber)
        // The number's text has a single clickable span, and calling its onClick opens the edit
        // dialog as a tap on the link would.
        app.pumpUntil("the SMS number dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val number = dialog.findViewById<EditText>(R.id.etValue)
        val save = dialog.findViewById<TextView>(R.id.okBtn)
        // The dialog starts with the stored number.
        app.pumpUntil("the number to edit") { number.text.toString() == "+33 5 56 00 11 22" }
        // Types a value and waits until the shown text matches. It then pumps one more second and
        // checks again, so that late reformatting is caught, and checks that Save is enabled only
        // for valid input.
        fun enter(typed: String, shown: String, valid: Boolean) {
            number.setText(typed)
            app.pumpUntil("$typed shown as $shown") { number.text.toString() == shown }
            app.pump(Duration.ofSeconds(1))
            assertEquals(shown, number.text.toString())
            assertEquals(valid, save.isEnabled)
        }
        // A number outside the US stays as typed and is valid. 12345 gains +1 and is formatted as
        // "+1 (234) 5" but is too short to save. A full US number becomes "+1 (415) 555-0199".
        enter("+34 941 00 12 34", "+34 941 00 12 34", true)
        enter("12345", "+1 (234) 5", false)
        enter("+1 415 555 0199", "+1 (415) 555-0199", true)
        save.performClick()
        // The number is stored as digits with a leading plus and no formatting.
        app.pumpUntil("the US number saved") { sophie().getAsJsonObject("notificationSettings").get("smsNumber").asString == "+14155550199" }

        app.tap("Send test notification", settings)
        app.pumpUntil("the methods to test") { app.activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        // The method sheet lives in its own dialog window, so the last dialog fragment's decor
        // view is the root for the tap.
        val sheet = app.activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!.window!!.decorView
        app.tap("Email", sheet)
        // The server's outbox must hold an e-mail test sent to the signed-in user.
        app.pumpUntil("the test e-mail") { app.server.outbox().any { it["channel"] == "email" && it["to"] == "sophie.martin@verdier.test" } }
    }

    /** The system recreates the activity (a rotation) on the notification settings: the restored screen starts from empty settings instead of crashing the app. */
    @Test
    fun aRotationOnTheNotificationSettingsDoesNotCrash() {
        openNotificationSettings()
        app.pumpUntil("the notification settings") { app.current is NotificationSettingsFragment }
        app.controller.recreate()
        app.pumpUntil("a screen after the rotation") { app.current?.view != null }
    }

    private fun openNotificationSettings() {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        // The left toolbar's first child opens the settings.
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        app.pumpUntil("the settings") { app.find("Notification settings") != null }
        app.tap("Notification settings")
    }

    /**
     * The view of whichever fragment is current at call time.
     */
    private fun screen(): View = app.current!!.requireView()
    /**
     * The stored user record with id u-sophie, read fresh from the server's state on every call.
     */
    private fun sophie() = app.server.state("users").first { it.get("id").asString == "u-sophie" }
    /**
     * That user's stored settings for the MachineAlarms type.
     */
    private fun alarms() = sophie().getAsJsonObject("notificationTypes").getAsJsonObject("MachineAlarms")
}
