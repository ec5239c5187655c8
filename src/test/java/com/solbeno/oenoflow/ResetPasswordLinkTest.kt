/*
 * Checks the reset-password deep link through AppHost. The system must resolve the link to
 * POActivity, and the app must open ResetPasswordFragment showing the address from the link. The
 * second test recreates the activity on that screen and waits until a screen has a view again.
 */
package com.solbeno.oenoflow

import android.content.Intent
import android.net.Uri
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.start.AppHost
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResetPasswordLinkTest {
    @get:Rule val app = AppHost()
    /**
     * The email query parameter is percent-encoded, so the screen is expected to show it decoded.
     */
    private val link = Uri.parse("https://127.0.0.1:18080/account/resetpassword?email=luc.bernard%40verdier.test&code=483920")

    @Test
    fun theEmailedLinkOpensTheAppOnTheResetScreenForTheLinksAddress() {
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity with no flags checks that the manifest's filters send a browsable VIEW
        // of this link to POActivity.
        assertEquals(POActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, 0)!!.activityInfo.name)

        app.start(view)
        app.pumpUntil("the reset screen") { app.current is ResetPasswordFragment }
        assertTrue(app.texts(app.current!!.requireView()).any { it.contains("luc.bernard@verdier.test") })
    }

    /** The system recreates the activity (a rotation) on the reset screen: the restored screen builds its view model from its arguments instead of crashing the app. */
    @Test
    fun aRotationOnTheResetScreenDoesNotCrash() {
        // Started without the browsable category, since this test only needs to reach the reset
        // screen.
        app.start(Intent(Intent.ACTION_VIEW, link))
        app.pumpUntil("the reset screen") { app.current is ResetPasswordFragment }
        // recreate() destroys and rebuilds the activity, as the system does on rotation.
        app.controller.recreate()
        app.pumpUntil("a screen after the rotation") { app.current?.view != null }
    }
}
