/*
 * Opens Filter Unit 1's production tab through openMachineTab, then goes to live data, back again,
 * and presses the pause button. Progress is read from the server's request log: hmiRequests counts
 * GET /machines/m-1001/hmi, so a count that rises past a recorded value shows that the screen
 * polled again by itself. The pause is confirmed in a dialog, and the machine's runningStatus in
 * the server state shows that it took effect.
 */
package com.solbeno.oenoflow.fragments.dashboard

import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.livedata.MachineLiveDataFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.openMachineTab
import com.solbeno.oenoflow.fragments.dashboard.machine.production.MachineProductionTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/** A supervisor opens a running machine: its production step, live data refreshed by polling, and a pause request. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MachineScreenTest {
    @get:Rule val app = AppHost()
    private val shown get() = app.texts(app.current!!.requireView())
    /**
     * A getter, so each read counts the log as it is at that moment; only the exact request string
     * counts.
     */
    private val hmiRequests get() = app.server.requests.count { it == "GET /machines/m-1001/hmi" }

    @Test
    fun aRunningMachineShowsItsProductionLiveDataByPollingAndIsPausedOnRequest() {
        app.openMachineTab<MachineProductionTabFragment>("Filter Unit 1", MachineTabControllerFragment.TabValue.machineproductiontab)
        app.pumpUntil("the machine's production step") { shown.contains("Filtration") }
        assertEquals("m-1001", (app.current as MachineTabControllerFragment).machineId)

        app.tap("View live data", app.current!!.requireView())
        // Waiting for a first fetch as well as the fragment makes first at least 1.
        app.pumpUntil("the live data") { app.current is MachineLiveDataFragment && hmiRequests > 0 }
        val first = hmiRequests
        // A count past the snapshot shows a repeated fetch, not just the one made on opening.
        app.pumpUntil("the live data polled again") { hmiRequests > first }
        assertTrue(shown.containsAll(listOf("Tank 1", "Cabernet Sauvignon 2023")))
        // The "Updated" label must have its %s placeholder filled; an unformatted string would
        // fail this.
        assertTrue(shown.any { it.startsWith("Updated ") && "%s" !in it })
        app.activity.onBackPressed()
        app.pumpUntil("the machine screen") { app.current is MachineTabControllerFragment }

        app.current!!.requireView().findViewById<View>(R.id.containerButton).performClick()
        app.pumpUntil("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtn).performClick()
        // The request counts as done only when the machine's record on the server reads "Paused by
        // User".
        app.pumpUntil("the machine paused") { app.server.state("machines").first { it["id"].asString == "m-1001" }["runningStatus"].asString == "Paused by User" }
    }
}
