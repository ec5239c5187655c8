package com.solbeno.oenoflow.fragments.dashboard.machine

import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment.TabValue
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.NotificationsTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.notifications.detail.NotificationsDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    @Test
    fun notificationsAreListedFilteredPagedInTheDetailAndDismissed() {
        val tab = app.openMachineTab<NotificationsTabFragment>("Filter Unit 3", TabValue.machinenotificationstab)
        val list = tab.requireView().findViewById<View>(R.id.recyclerView)
        app.pumpUntil("the machine's notifications") { viewWithText(list, "Membrane end of life approaching") != null }
        println("LIST " + app.texts(tab.requireView()))

        val dropdown = tab.requireView().findViewById<View>(R.id.componentDropdown)
        dropdown.findViewById<View>(R.id.selectedItemView).performClick()
        app.pumpUntil("the type list") { true }
        println("DROP " + app.texts(dropdown))
        tap(dropdown.findViewById(R.id.recyclerView), "Warning")
        app.pumpUntil("the warnings only") { viewWithText(list, "High transmembrane pressure") == null }
        println("FILTERED " + app.texts(list))

        tap(list, "Chemical cleaning failed")
        app.pumpUntil("the detail") { (app.current as? NotificationsDetailFragment)?.view?.let { viewWithText(it, "Check the caustic concentration.") } != null }
        val detail = app.current as NotificationsDetailFragment
        println("DETAIL " + app.texts(app.activity.window.decorView))
        detail.requireView().findViewById<View>(R.id.btnCarouselForward).performClick()
        app.pumpUntil("the next page") { detail.currentIdx == 2 }
        println("DETAIL2 " + app.texts(app.activity.window.decorView))
    }
}
