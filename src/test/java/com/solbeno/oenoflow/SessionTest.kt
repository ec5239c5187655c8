/*
 * Walks one session from the login screen. A push handed to the router before sign-in waits as a
 * pending route, a wrong password shows a refusal dialog, and the right password opens the pushed
 * machine and clears the route. The away helper simulates time in the background without waiting:
 * it pauses the activity, backdates the last-active date in the app's prefs and resumes, so the
 * check on resume sees the gap. Away 100 seconds, the machine screen stays; away 190 seconds, the
 * app returns to login and the login flag is cleared.
 */
package com.solbeno.oenoflow

import android.os.Bundle
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.comms.routing.POApplicationRouter
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.start.AppHost
import org.robolectric.shadows.ShadowDialog
import java.lang.ref.WeakReference
import java.util.Date

/** Sign-in (refused, then accepted) follows a push tapped before it; the session ends after more than two minutes away. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule val app = AppHost()

    @Test
    fun signInFollowsAPendingPushAndTheSessionEndsAfterMoreThanTwoMinutesAway() {
        app.start()
        app.pumpUntil("the login screen") { app.current is LoginFragment }
        val router = POApplicationRouter.get(WeakReference(app.activity))
        router.handlePushNotification(Bundle().apply {
            // The notification details are JSON whose pinpoint.jsonBody field is itself a JSON
            // string, hence the escaped quotes; its machineId m-1001 is the machine that must open
            // after sign-in.
            putString("NOTIFICATION_DETAILS", """{"pinpoint.notification.body":"Malfunction valve: V09","pinpoint.jsonBody":"{\"companyId\":\"c-verdier\",\"machineId\":\"m-1001\",\"siteId\":\"s-pauillac\"}"}""")
        })
        assertTrue(router.hasPendingRoute())
        // No one is signed in yet, so the push only queues a route and the screen does not change.
        assertTrue(app.current is LoginFragment)

        app.signIn("sophie.martin@verdier.test", "wrong")
        app.pumpUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(app.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Sign in failed"))
        // Dismissed so the next sign-in is not made behind the open dialog.
        ShadowDialog.getLatestDialog().dismiss()

        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the pushed machine") { app.current is MachineTabControllerFragment }
        assertEquals("m-1001", (app.current as MachineTabControllerFragment).machineId)
        // Opening the pushed machine consumes the route.
        assertFalse(router.hasPendingRoute())

        // 100 seconds is under the two-minute limit, so the machine screen survives the resume.
        away(seconds = 100)
        assertTrue(app.current is MachineTabControllerFragment)
        away(seconds = 190)
        app.pumpUntil("the login screen after the timeout") { app.current is LoginFragment }
        assertFalse(SessionDaemon.shared.getDidLogin())
    }

    private fun away(seconds: Long) {
        app.controller.pause()
        // Set while paused, so the resume reads a date seconds × 1000 ms in the past; for 190 that
        // is 190000 ms.
        POPrefs.get(app.activity).lastActiveDate = Date(System.currentTimeMillis() - seconds * 1000)
        app.controller.resume()
        app.pumpUntil("the resume") { true }
    }
}
