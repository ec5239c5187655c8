/*
 * Drives the app through AppHost to switch the display language in Settings and back again. It
 * checks the locale tag stored in POPrefs and that German is still shown after the activity is
 * destroyed and started again. openSettings signs in and opens Settings, and after the restart it
 * is called with the label expected in the kept language.
 */
package com.solbeno.oenoflow.fragments.settings

import android.view.ViewGroup
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.start.AppHost

/** The language chosen in Settings is shown at once, kept over a restart, and English can be chosen again. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @get:Rule val app = AppHost()

    @Test
    fun germanIsShownKeptOverARestartAndEnglishComesBack() {
        openSettings()
        app.tap("Language")
        app.pumpUntil("the languages") { app.find("Deutsch") != null }
        app.tap("Deutsch")
        app.pumpUntil("the settings in German") { app.current is SettingsFragment && app.find("Sprache") != null && app.find("Abmelden") != null }
        assertEquals("de-DE", POPrefs.get(app.activity).selectedLocale)

        // Ends the activity; openSettings then starts a new one through app.start, so German can
        // only appear there if the choice was stored.
        app.controller.pause().stop().destroy()
        openSettings("Sprache")
        app.tap("Sprache")
        app.pumpUntil("the languages") { app.find("English") != null }
        app.tap("English")
        app.pumpUntil("the settings in English") { app.current is SettingsFragment && app.find("Language") != null && app.find("Sign out") != null }
    }

    private fun openSettings(language: String = "Language") {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        // The first child of the left toolbar is clicked to open Settings, the same step the other
        // settings tests use.
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        app.pumpUntil("the settings") { app.current is SettingsFragment && app.find(language) != null }
    }
}
