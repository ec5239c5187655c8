/*
 * Signs in as two users in turn within one activity and compares the texts of their Settings
 * screens. The operator's screen must lack Utility costs and the supervisor's must show it exactly
 * once. settingsOf signs in, opens Settings from the left toolbar and returns every text under the
 * fragment's view. Between the two users the test signs out and waits for the server to drop the
 * first session.
 */
package com.solbeno.oenoflow.fragments.settings

import android.view.ViewGroup
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.start.AppHost

/** Settings show utility costs to a supervisor and not to an operator; sign out ends the session on the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SettingsTest {
    @get:Rule val app = AppHost()

    private fun settingsOf(email: String, password: String): List<String> {
        app.signIn(email, password)
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        // Waiting for Sign out rather than for the fragment alone means the screen's texts are
        // there before they are read.
        app.pumpUntil("the settings") { app.current is SettingsFragment && app.texts(app.current!!.requireView()).contains("Sign out") }
        return app.texts(app.current!!.requireView())
    }

    @Test
    fun utilityCostsAreForSupervisorsAndSignOutEndsTheSession() {
        app.start()
        assertFalse(settingsOf("luc.bernard@verdier.test", "Cellar#2024").contains("Utility costs"))
        app.tap("Sign out", app.current!!.requireView())
        app.pumpUntil("the session's end") { app.current is LoginFragment && !app.server.hasSession("luc.bernard@verdier.test") }
        assertFalse(app.activity.toolbarController!!.isShown)

        assertEquals(1, settingsOf("sophie.martin@verdier.test", "Verdier#2024").count { it == "Utility costs" })
    }
}
