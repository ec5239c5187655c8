/*
 * Opens Filter Unit 3's notifications tab and checks it through the texts it shows. titles keeps
 * only the three known titles, in on-screen order; filter opens the tab's type dropdown and taps
 * an option inside that dropdown's own list. In the detail screen, the toolbar title "n of 3"
 * gives the carousel position, and pages lists the pager's child views so the dismiss button is
 * taken from the page that shows the wanted notification. The dismissal is confirmed on the
 * server's record n-3 before the list is filtered again.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine

import android.view.View
import android.view.ViewGroup
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment.TabValue
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.NotificationsTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.start.AppHost

/** A machine's notifications: listed, filtered by type, opened in the detail carousel, paged and one dismissed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class NotificationsTabTest {
    @get:Rule val app = AppHost()
    private val all = listOf("High transmembrane pressure", "Chemical cleaning failed", "Membrane end of life approaching")

    @Test
    fun notificationsAreListedFilteredPagedInTheDetailAndDismissed() {
        val tab = app.openMachineTab<NotificationsTabFragment>("Filter Unit 3", TabValue.machinenotificationstab)
        val list = tab.requireView().findViewById<View>(R.id.recyclerView)
        // The unfiltered list shows all three titles in the order of all.
        app.pumpUntil("the machine's notifications") { titles(list) == all }

        filter(tab, "Warning")
        // Only "Chemical cleaning failed" has the Warning type.
        app.pumpUntil("the warnings only") { titles(list) == listOf("Chemical cleaning failed") }

        // the carousel holds all three, opened on the tapped one; forward shows the next
        app.tap("Chemical cleaning failed", list)
        app.pumpUntil("the detail") { (app.current as? NotificationsDetailFragment)?.view != null }
        val detail = app.current as NotificationsDetailFragment
        // "2 of 3" although the list showed only one title: the carousel holds all three, opened
        // at the tapped one.
        app.pumpUntil("the carousel") { toolbarTitle() == "2 of 3" }
        detail.requireView().findViewById<View>(R.id.btnCarouselForward).performClick()
        app.pumpUntil("the next page") { toolbarTitle() == "3 of 3" }
        // The pager can hold more than one page as children, so the button is taken from the one
        // page showing the wanted title; single fails if there is no such page or more than one.
        val page = pages(detail).single { app.find("Membrane end of life approaching", it) != null }
        page.findViewById<View>(R.id.btnDismiss).performClick()

        // ?.asBoolean == true treats a missing isDismissed field as not dismissed.
        app.pumpUntil("the stand-in's dismissal") { app.server.state("notifications").single { it["id"].asString == "n-3" }["isDismissed"]?.asBoolean == true }
        // The detail view gone and the tab's view present means the app is back on the list.
        app.pumpUntil("back on the list") { detail.view == null && tab.view != null }
        filter(tab, "Show all")
        // all.take(2) keeps the first two titles, so under "Show all" the dismissed third one must
        // be gone.
        app.pumpUntil("the list without the dismissed one") { titles(list) == all.take(2) }
    }

    /**
     * Filtering by membership keeps the on-screen order and drops every other text in the list.
     */
    private fun titles(list: View) = app.texts(list).filter { it in all }

    private fun filter(tab: NotificationsTabFragment, type: String) {
        val dropdown = tab.requireView().findViewById<View>(R.id.componentDropdown)
        dropdown.findViewById<View>(R.id.selectedItemView).performClick()
        // The tap looks only inside the dropdown's list, so the same word elsewhere is not hit.
        app.tap(type, dropdown.findViewById(R.id.recyclerView))
    }

    private fun pages(detail: NotificationsDetailFragment): List<View> =
        detail.requireView().findViewById<ViewGroup>(R.id.vpNotifications).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }

    /**
     * The first text anywhere in the window that ends with " of 3"; null until the carousel title
     * is shown.
     */
    private fun toolbarTitle() = app.texts(app.activity.window.decorView).firstOrNull { it.endsWith(" of 3") }
}
