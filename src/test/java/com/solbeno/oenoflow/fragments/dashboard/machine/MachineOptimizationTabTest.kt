/*
 * Signs in as the supervisor, opens Filter Unit 1 and clicks the tab at index 1, the optimization
 * tab, whose chart page runs in its own WebView. chartShows asks that page for
 * window.chartModel.groups.length, or -1 while no model exists, and compares the answer with the
 * period wanted. A week must draw 7 groups and then "1 month" 30, with the loading overlay no
 * longer shown once the page reports it has loaded.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine

import android.view.ViewGroup
import android.webkit.WebView
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.components.indicator.POLoadingIndicatorOverlay
import com.solbeno.oenoflow.fragments.dashboard.SiteDashboardFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.start.AppHost

/** A supervisor's optimization tab: the chart page in its own WebView reports it has loaded, and a new period is fetched and drawn. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp") // Filter Unit 1 is the second site's machine: below the first screen
class MachineOptimizationTabTest {
    @get:Rule val app = AppHost()

    @Test
    fun theChartLoadsItsPageAndRedrawsForTheChosenPeriod() {
        app.start()
        app.signIn("sophie.martin@verdier.test", "Verdier#2024")
        app.pumpUntil("the site's machines") { app.current is SiteDashboardFragment && app.find("Filter Unit 1") != null }
        app.tap("Filter Unit 1")
        app.pumpUntil("the machine screen") { app.current is MachineTabControllerFragment }
        (app.current as MachineTabControllerFragment).tabLayout!!.getTabAt(1)!!.view.performClick()

        app.pumpUntil("the chart WebView") { app.activity.findViewById<WebView>(R.id.wvOptimizationChart) != null }
        val chart = app.activity.findViewById<WebView>(R.id.wvOptimizationChart)
        var groups = ""
        fun chartShows(periods: Int): Boolean {
            // The callback fills groups later, so each call compares the answer from an earlier
            // evaluation; pumpUntil calls it repeatedly until it catches up.
            chart.evaluateJavascript("window.chartModel ? window.chartModel.groups.length : -1") { groups = it }
            return groups == "$periods"
        }
        app.pumpUntil("a week of days drawn") { chartShows(7) }
        val container = app.activity.findViewById<ViewGroup>(R.id.containerOptimization)
        // Only direct children of the container that are loading overlays count; the assertion
        // needs at least one, and none of them shown.
        val spinners = (0 until container.childCount).mapNotNull { container.getChildAt(it) as? POLoadingIndicatorOverlay }
        assertTrue("the loading overlay is taken down once the page reports it has loaded", spinners.isNotEmpty() && spinners.none { it.isShown })

        app.tap("1 month")
        // A month is drawn as 30 groups.
        app.pumpUntil("a month of days drawn") { chartShows(30) }
    }
}
