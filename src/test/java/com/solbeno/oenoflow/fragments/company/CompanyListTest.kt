/*
 * Signs in as an admin and reads each screen through its visible texts: shown collects every text
 * under the current fragment's view. order() sorts the known company names by the on-screen y
 * coordinate of their text views, so it gives the list's order from top to bottom. Favouriting a
 * row must move it to the top and be saved in the user's record on the server. Tapping a company
 * opens its site dashboard, where the view tabs switch the cells between status and maintenance,
 * and the site dropdown narrows the machines to one site. The test runs on a tall h1600dp screen.
 */
package com.solbeno.oenoflow.fragments.company

import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.start.AppHost

/** An admin picks and favourites a company; its dashboard lists its machines, filtered by view and by site. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CompanyListTest {
    @get:Rule val app = AppHost()
    private val companies = listOf("Bodegas Sierra Alta", "Château Verdier", "Harbour Ridge Wines")
    private val shown get() = app.texts(app.current!!.requireView())

    @Test
    fun aFavouriteComesFirstAndTheDashboardListsTheCompanysMachinesByViewAndSite() {
        app.start()
        app.signIn("admin@maker.test", "Admin#2024")
        app.pumpUntil("the companies") { app.current is CompanyListFragment && shown.containsAll(companies) }
        // getLocationOnScreen fills [x, y], so index 1 is the vertical position; find(it)!! fails
        // if a name is not on screen.
        fun order() = companies.sortedBy { IntArray(2).also { xy -> app.find(it)!!.getLocationOnScreen(xy) }[1] }
        // Before any favourite the list shows the names in the order given above.
        assertEquals(companies, order())

        var row = app.find("Harbour Ridge Wines")!!
        // Climbs from the name's text view to the first ancestor with a click listener, the row,
        // so the favourite icon is looked up inside that row and not in another one.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.findViewById<View>(R.id.ivFavorite).performClick()
        app.pumpUntil("the favourite first") { order().first() == "Harbour Ridge Wines" }
        // The admin's user record on the server must then list exactly one favourite, c-harbour.
        assertEquals(listOf("c-harbour"), app.server.state("users").first { it["id"].asString == "u-admin" }["favorites"].asJsonArray.map { it.asString })

        app.tap("Château Verdier", app.current!!.requireView())
        val machines = listOf("Filter Unit 1", "Filter Unit 2", "Filter Unit 3")
        app.pumpUntil("the company's machines") { app.current is SiteDashboardFragment && shown.containsAll(machines) }
        // A machine of another company must not appear on this company's dashboard.
        assertFalse(shown.contains("Haro Line A"))
        // "Processed" is a production-view cell, so the dashboard opens in that view.
        assertTrue(shown.contains("Processed"))

        app.tap("Maintenance", app.current!!.requireView())
        app.pumpUntil("maintenance cells") { shown.contains("Membrane status") && !shown.contains("Processed") }
        app.tap("Production", app.current!!.requireView())
        app.pumpUntil("status cells") { shown.contains("Processed") && !shown.contains("Membrane status") }

        // The dropdown opens from its selected item view, and the option tap is limited to the
        // dropdown so the same text elsewhere on screen is not hit.
        val sites = app.current!!.requireView().findViewById<View>(R.id.componentDropdown)
        sites.findViewById<View>(R.id.selectedItemView).performClick()
        app.tap("Margaux Cellars", sites)
        // Filter Unit 3 stays and Filter Unit 1 goes, which shows the chosen site holds the one
        // machine but not the other.
        app.pumpUntil("one site's machines") { shown.contains("Filter Unit 3") && !shown.contains("Filter Unit 1") }
    }
}
