/*
 * Signs in as the admin, changes the password through Settings and signs in again with the new
 * one. views flattens the current fragment's view tree. fields picks the shown EditTexts from it,
 * and they are filled in order with the current password, the new one and its confirmation.
 */
package com.solbeno.oenoflow.fragments.settings.changepassword

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.company.CompanyListFragment
import com.solbeno.oenoflow.fragments.settings.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/** Settings → Change password: current, new and confirmation saved, a success dialog, and the new password signs in. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    @get:Rule val app = AppHost()

    /**
     * Lists v and then, depth first, every view under it, so fields come out in their layout
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun theNewPasswordIsSavedAndSignsIn() {
        app.start()
        app.signIn("admin@maker.test", "Admin#2024")
        app.pumpUntil("the company list") { app.current is CompanyListFragment }
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick() // the settings icon
        app.pumpUntil("the settings") { app.current is SettingsFragment && app.find("Change password") != null }
        app.tap("Change password")
        fun fields() = views(app.current!!.requireView()).filterIsInstance<EditText>().filter { it.isShown }
        app.pumpUntil("the change password form") { app.current is ChangePasswordFragment && fields().size == 3 }
        // Pausing and resuming here checks that the form still saves after the activity has gone
        // through those lifecycle calls.
        app.controller.pause().resume() // the app in the background and back before saving
        fields().zip(listOf("Admin#2024", "Maker#2025", "Maker#2025")).forEach { (field, text) -> field.setText(text) }
        app.tap("Save")
        app.pumpUntil("the success dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(app.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Your password has been changed."))
        ShadowDialog.getLatestDialog().dismiss()

        app.pumpUntil("back on the settings") { app.current is SettingsFragment }
        app.tap("Sign out")
        // signIn first waits for the login screen, and the company list is only reached if the
        // server accepted the new password.
        app.signIn("admin@maker.test", "Maker#2025")
        app.pumpUntil("the company list") { app.current is CompanyListFragment }
    }
}
