/*
 * From Filter Unit 1's maintenance tab, opens the service log list, then adds, edits and deletes a
 * log and checks that the maker's log offers no Edit. form waits for the add/edit fragment with
 * its text field. save waits until the field is enabled, types, taps Save and taps OK on the
 * dialog with the given message. dialog waits until the latest dialog is showing with that
 * message. logs reads the server's service logs for m-1001 as [id, text] pairs. The list view is
 * captured once and searched again after each form closes.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine

import android.view.View
import android.widget.EditText
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment.TabValue
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.MachineMaintenanceTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.ServiceLogsListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail.AddEditServiceLogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.start.AppHost

/** Service logs of a machine: the list from the maintenance tab, a log added, edited and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class ServiceLogsTest {
    @get:Rule val app = AppHost()

    @Test
    fun aLogIsAddedEditedAndDeletedInTheListAndOnTheServer() {
        val tab = app.openMachineTab<MachineMaintenanceTabFragment>("Filter Unit 1", TabValue.machinemaintenancetab)
        app.pumpUntil("the options") { app.find("Service log", tab.requireView()) != null }
        app.tap("Service log", tab.requireView())
        app.pumpUntil("the machine's logs") { (app.current as? ServiceLogsListFragment)?.view?.let { app.find("Prefilter cartridges replaced.", it) } != null }
        // Kept from here on; later checks look for texts in this same view once the form has
        // closed.
        val list = app.current!!.requireView()

        list.findViewById<View>(R.id.fabAddServiceLog).performClick()
        save(form(), "Membranes rinsed.", "The service log has been added.")
        app.pumpUntil("the new log in the list") { app.find("Membranes rinsed.", list) != null }
        // The id the server gave the new log, kept to prove that the edit changes that record
        // rather than adding another.
        val id = logs().single { it[1] == "Membranes rinsed." }[0]

        app.tap("Membranes rinsed.", list)
        // An opened log is shown first without editing; Edit is tapped inside the form before save
        // waits for the field to become enabled.
        save(form().apply { app.tap("Edit", requireView()) }, "Membranes rinsed twice.", "The service log has been updated.")
        app.pumpUntil("the edited log in the list") { app.find("Membranes rinsed twice.", list) != null }
        // The pair [id, new text] must be among the machine's logs on the server.
        assertTrue(listOf(id, "Membranes rinsed twice.") in logs())

        app.tap("Membranes rinsed twice.", list)
        // Delete is offered once the form is in edit mode.
        app.tap("Delete", form().apply { app.tap("Edit", requireView()) }.requireView())
        dialog("Do you want to delete this service log?").findViewById<View>(R.id.okBtn).performClick()
        app.pumpUntil("the log gone from the list") { app.find("Membranes rinsed twice.", list) == null }
        // Sorted, so the server's order does not matter; only l-1 and l-2 remain, which shows the
        // added log is gone.
        assertEquals(listOf("l-1", "l-2"), logs().map { it[0] }.sorted())
        app.pumpUntil("the form closed") { app.current !is AddEditServiceLogFragment }

        // the maker's log is shown but not offered for editing
        app.tap("Annual service: pumps P01 and P03 serviced, sensors calibrated.", list)
        // find returns null, so the maker's log form shows no Edit.
        assertNull(app.find("Edit", form().requireView()))
    }

    /** The stand-in's logs of the machine, as (id, text). */
    private fun logs() = app.server.state("serviceLogs").filter { it["machineId"].asString == "m-1001" }.map { listOf(it["id"].asString, it["text"].asString) }

    private fun form(): AddEditServiceLogFragment {
        app.pumpUntil("the log form") { (app.current as? AddEditServiceLogFragment)?.view?.findViewById<View>(R.id.etValue) != null }
        return app.current as AddEditServiceLogFragment
    }

    private fun save(form: AddEditServiceLogFragment, text: String, confirmation: String) {
        // The text is set only once the field is enabled, as a user could first type then.
        app.pumpUntil("the text field open for input") { form.requireView().findViewById<EditText>(R.id.etValue).isEnabled }
        form.requireView().findViewById<EditText>(R.id.etValue).setText(text)
        app.tap("Save", form.requireView())
        // dialog waits for this exact message, so tapping OK also checks that the right
        // confirmation appeared.
        app.tap("OK", dialog(confirmation))
    }

    private fun dialog(message: String): View {
        // The latest dialog must be showing and contain the message, so an older dialog or one
        // with other text does not satisfy the wait.
        app.pumpUntil("\"$message\"") { ShadowDialog.getLatestDialog()?.let { it.isShowing && app.find(message, it.window!!.decorView) != null } == true }
        return ShadowDialog.getLatestDialog().window!!.decorView
    }
}
