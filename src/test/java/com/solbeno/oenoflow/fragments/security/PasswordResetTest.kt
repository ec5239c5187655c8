/*
 * Drives forgot password, the reset link from the e-mail, and sign-in with the new password. The
 * helpers act on the current fragment's view by id: field sets text and tap clicks. refused waits
 * for a dialog, checks its message and dismisses it. success waits for the success screen, checks
 * its message and goes back to login. The six-digit code is read from the last message in the
 * server's outbox and put into a reset link. That link reaches the activity as a new intent after
 * the activity has been paused and stopped, as if the mail app had been in front.
 */
package com.solbeno.oenoflow.fragments.security

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.security.forgotpassword.ForgotPasswordFragment
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import com.solbeno.oenoflow.fragments.security.passwordsuccess.ResetPasswordSuccessFragment
import com.solbeno.oenoflow.fragments.security.resetpassword.ResetPasswordFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/**
 * Forgot password from the login screen (an invalid address refused), then the e-mailed link with the code the
 * stand-in sent opens the running app on the reset screen (a mismatch refused); the new password then signs in.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    @get:Rule val app = AppHost()

    private fun field(id: Int, text: String) = app.current!!.requireView().findViewById<EditText>(id).setText(text)
    private fun tap(id: Int) = app.current!!.requireView().findViewById<android.view.View>(id).performClick()
    private fun refused(message: String) {
        app.pumpUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(app.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(message))
        ShadowDialog.getLatestDialog().dismiss()
    }
    private fun success(message: String) {
        app.pumpUntil("the success screen") { app.current is ResetPasswordSuccessFragment }
        assertTrue(app.texts(app.current!!.requireView()).contains(message))
        tap(R.id.btnBackToLogin)
        app.pumpUntil("the login screen") { app.current is LoginFragment }
    }

    @Test
    fun forgotPasswordThenTheEmailedLinkSetsANewPasswordThatSignsIn() {
        app.start()
        app.pumpUntil("the login screen") { app.current is LoginFragment }
        tap(R.id.btnForgotPassword)
        app.pumpUntil("the forgot password screen") { app.current is ForgotPasswordFragment }
        // An address without "@" and a domain, so the screen refuses it.
        field(R.id.etEmail, "luc.bernard")
        tap(R.id.btnResetPassword)
        refused("Please enter a valid email address.")
        field(R.id.etEmail, "luc.bernard@verdier.test")
        tap(R.id.btnResetPassword)
        success("Check your email. We have sent you a link to reset your password.")

        // The first run of six digits in the last mail's body; !! fails the test when the mail has
        // none.
        val code = Regex("\\d{6}").find(app.server.outbox().last()["body"] as String)!!.value
        // the link tapped in the mail app, which had sent the app to the background
        val link = Uri.parse("https://127.0.0.1:18080/account/resetpassword?email=luc.bernard%40verdier.test&code=$code")
        // Pause, stop, new intent, restart, resume: the same running activity receives the link
        // instead of a new launch.
        app.controller.pause().stop().newIntent(Intent(Intent.ACTION_VIEW, link)).restart().resume()
        app.pumpUntil("the reset screen") { app.current is ResetPasswordFragment }
        field(R.id.etPassword, "Cellar#2025")
        // The confirmation differs from the password (2052 against 2025), so the reset must be
        // refused.
        field(R.id.etConfirmPassword, "Cellar#2052")
        tap(R.id.btnResetPassword)
        refused("The passwords do not match.")
        field(R.id.etConfirmPassword, "Cellar#2025")
        tap(R.id.btnResetPassword)
        success("Password reset. Please sign in again.")

        // Signing in with the new password shows the server stored it.
        app.signIn("luc.bernard@verdier.test", "Cellar#2025")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
    }
}
