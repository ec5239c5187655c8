/*
 * Goes as a supervisor from Settings into Utility costs and switches the list from the first site
 * to the second. It saves a hot water cost of 85 through the tier form and then deletes it. Each
 * step is checked on the screen and in the server's utilityCosts state, which hotWater reads.
 */
package com.solbeno.oenoflow.fragments.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.LocalUtilityCostsFragment
import com.solbeno.oenoflow.fragments.settings.utilitycosts.form.AddCostTierFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/** Settings -> Utility costs: a site's costs listed; a missing utility's cost saved through the tier form, listed, then deleted. */
@RunWith(RobolectricTestRunner::class)
class UtilityCostsTest {
    @get:Rule val app = AppHost()

    @Test
    fun aSitesCostsAreListedAndACostIsSavedThenDeleted() {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site dashboard") { app.current is SiteDashboardFragment }
        app.activity.findViewById<ViewGroup>(R.id.leftToolbar).getChildAt(0).performClick()
        app.pumpUntil("settings") { app.find("Utility costs") != null }
        app.tap("Utility costs")
        app.pumpUntil("the first site's costs") { app.current is LocalUtilityCostsFragment && screen().let { app.find("Pauillac Estate", it) != null && app.find("€0,18", it) != null } }
        // Tapping the current site name and then Margaux Cellars switches the list to the second
        // site, as the next wait confirms.
        app.tap("Pauillac Estate", screen())
        app.tap("Margaux Cellars", screen())
        app.pumpUntil("the second site's costs") { app.find("Hot water cost per hL", screen()) != null && app.find("€0,19", screen()) != null }
        // The list's view is kept so that later waits look for the new amount in it after the form
        // has closed.
        val costs = screen()
        app.tap("Hot water cost per hL", costs)
        app.pumpUntil("the cost form") { app.current is AddCostTierFragment }
        app.pumpUntil("the cost field") { editTexts(screen()).any { it.isShown } }
        val cost = editTexts(screen()).first { it.isShown }
        "85".forEach { cost.append("$it") }
        app.tap("Save")
        // The 85 typed is expected back as 85.0 in the server's record, and later shown as €85,00
        // in the list.
        app.pumpUntil("the saved cost") { hotWater()?.get("cost")?.asDouble == 85.0 }
        app.pumpUntil("the success") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        app.pumpUntil("the cost listed") { app.find("€85,00", costs) != null }

        var row = app.find("€85,00", costs)!!
        // Climbs from the amount's text view through its parents to the first one that contains
        // the row's delete button.
        while (row.findViewById<View>(R.id.btnDelete) == null) row = row.parent as View
        row.findViewById<View>(R.id.btnDelete).performClick()
        app.pumpUntil("the delete confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        app.tap("Delete", ShadowDialog.getLatestDialog().window!!.decorView)
        app.pumpUntil("the cost removed") { hotWater() == null }
        app.pumpUntil("the row unset again") { app.find("€85,00", costs) == null && app.find("Not set", costs) != null }
    }

    /**
     * The stored cost whose site is s-margaux and whose type is hotWater, or null once none is
     * left.
     */
    private fun hotWater() = app.server.state("utilityCosts").firstOrNull { it.get("siteId").asString == "s-margaux" && it.get("type").asString == "hotWater" }

    private fun editTexts(v: View): List<EditText> = if (v is EditText) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { editTexts(g.getChildAt(it)) } } ?: emptyList()

    private fun screen(): View = app.current!!.requireView()
}
