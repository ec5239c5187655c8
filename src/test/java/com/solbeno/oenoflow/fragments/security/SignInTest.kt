package com.solbeno.oenoflow.fragments.security

import android.text.InputType
import android.widget.EditText
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.company.CompanyListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer.DocumentViewerFragment
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/** The terms open from the login screen; an empty field is refused before any call; the admin then signs in and reaches the company list. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val app = AppHost()

    @Test
    fun theTermsOpenAnEmptyFieldIsRefusedThenTheAdminSignsInToTheCompanyList() {
        app.start()
        app.pumpUntil("the login screen") { app.current is LoginFragment }
        // Text class with the password variation gives a masked field.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
            app.activity.findViewById<EditText>(R.id.etPassword).inputType) // the password is masked
        app.tap("Terms and conditions")
        // The title is looked up in the toolbar, so the page body's own heading cannot satisfy the
        // wait.
        app.pumpUntil("the terms") { app.current is DocumentViewerFragment && app.find("Terms and conditions", app.activity.toolbarController!!) != null }
        app.activity.onBackPressed()
        app.pumpUntil("the login screen again") { app.current is LoginFragment }

        app.signIn("admin@maker.test", "")
        app.pumpUntil("the refusal") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(app.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Missing information"))
        ShadowDialog.getLatestDialog().dismiss()

        app.signIn("admin@maker.test", "Admin#2024")
        app.pumpUntil("the company list") { app.current is CompanyListFragment }
        // the first companies' cards and the quick-scroll index's letters of all three (B, C, H)
        app.pumpUntil("the seed's companies") {
            // B, C and H are the quick-scroll index letters of the three companies.
            app.texts(app.current!!.requireView()).containsAll(listOf("Bodegas Sierra Alta", "Château Verdier", "B", "C", "H"))
        }
        // Only the later sign-in reached the server, as a single InitiateAuth.
        assertEquals(listOf("InitiateAuth"), app.server.signInOps)
    }
}
