/*
 * Drives one app launch end to end through the AppHost rule, from the splash screen to the login
 * screen and then a simulated loss of network. It checks that the application component hands back
 * the application the activity runs under, that the login screen has its bridge WebView and a
 * LoginHandler, and that neither a toolbar nor the loading veil is visible on splash or login. The
 * order matters: the network is dropped only once the login screen is current, and the message it
 * raises must offer an action that opens the system settings.
 */
package com.solbeno.oenoflow

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.solbeno.oenoflow.application.POApplication
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.solbeno.oenoflow.fragments.security.login.LoginHandler
import com.solbeno.oenoflow.fragments.security.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.start.AppHost
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val app = AppHost()

    @Test
    fun startsOnTheSplashLoadsTheBridgePageShowsLoginWithItsHandlerAndNoticesALostNetwork() {
        app.start()
        val application = app.activity.application as POApplication
        // assertSame compares identity, so the component must return the very application instance
        // the activity runs under, not an equal copy.
        assertSame(application, application.component.provideApplication())
        assertTrue(app.current is SplashFragment)
        assertFalse(app.activity.toolbarController!!.isShown)

        app.pumpUntil("the login screen") { app.current is LoginFragment }
        assertNotNull(app.activity.findViewById<WebView>(R.id.wvMainContext))
        assertTrue((app.current as LoginFragment).handler is LoginHandler)
        // neither a toolbar band nor the loading veil over the login form
        assertFalse(app.activity.toolbarController!!.isShown)
        // The indicator's first child is treated as the veil; isShown is false when that view or
        // any ancestor is not visible.
        assertFalse(app.activity.activityIndicator!!.getChildAt(0).isShown)

        // Clearing the active network makes the connectivity manager report no connection; the
        // broadcast then notifies receivers, and idling the main looper runs them before the
        // message is checked.
        shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        val coordinator = app.activity.findViewById<ViewGroup>(R.id.coordinatorLayout)
        assertTrue(app.texts(coordinator).contains("Network connection unavailable"))
        // Depth-first search for the first TextView whose text is exactly "Go to settings"; it
        // returns null when there is none, so the !! below fails the test if the action is
        // missing.
        fun find(v: View): View? = if ((v as? TextView)?.text == "Go to settings") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(coordinator)!!.performClick()
        // nextStartedActivity is the intent the activity started, so this proves the click opened
        // the system settings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app.activity).nextStartedActivity.action)
    }
}
