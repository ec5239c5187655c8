/*
 * Drives the maintenance tab of one machine through AppHost. The first test reads the tab's
 * overview rows, opens the sensor readings list and returns, and checks the e-mail intent for a
 * site visit. It then opens the spare-parts document and checks the downloaded file. The second
 * test recreates the activity on the sensor readings and waits for a screen with a view. Waits use
 * pumpUntil because the rows and the document arrive asynchronously.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine

import android.content.Intent
import android.net.MailTo
import android.view.View
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.fragments.dashboard.machine.MachineTabControllerFragment.TabValue
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.MachineMaintenanceTabFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.datadetail.MaintenanceDataDetailListFragment
import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.pdfviewer.PDFViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.start.AppHost
import java.io.File
import java.util.Collections

/** The maintenance tab: status overview and component rows, a data detail list, the site-visit e-mail, a document. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1500dp")
class MaintenanceTabTest {
    @get:Rule val app = AppHost()

    @Test
    fun showsTheOverviewOpensSensorReadingsMailsTheServiceContactAndOpensTheSpareParts() {
        val tab = app.openMachineTab<MachineMaintenanceTabFragment>("Filter Unit 3", TabValue.machinemaintenancetab)
        // The Pumps row appears once the issue counts have loaded, after which the texts below are
        // complete.
        app.pumpUntil("the issue counts") { app.find("Pumps", tab.requireView()) != null }
        // The tab's texts as a flat list in view order.
        val texts = app.texts(tab.requireView())
        // the stand-in's Filter Unit 3: serviced 400 days ago, last alarm 140 minutes ago; all 4 sensors, 2 valves, 3 pumps due
        for (row in listOf(listOf("Maintenance", "Poor", "Membrane status", "Poor", "Hours since last alarm", "2"),
                listOf("Service contact", "Sam Keller", "+49 30 901820"), listOf("Sensors", "4", "Valves", "2", "Pumps", "3")))
            // indexOfSubList requires each group's texts to appear next to each other and in this
            // order, so a label matched with the wrong value fails.
            assertTrue("$row in $texts", Collections.indexOfSubList(texts, row) >= 0)

        app.tap("Sensors", tab.requireView())
        // Waits for the last expected reading to make sure the list has loaded.
        app.pumpUntil("the sensor readings") { (app.current as? MaintenanceDataDetailListFragment)?.view?.let { app.find("TIT2", it) } != null }
        assertTrue(app.texts(app.current!!.requireView()).containsAll(listOf("PT1", "PT2", "FIC1", "TIT2")))
        app.activity.onBackPressed()
        // Back must return to the machine screen, whose tab view is reused below.
        app.pumpUntil("the machine screen again") { app.current is MachineTabControllerFragment }

        app.tap("Request a site visit", tab.requireView())
        // nextStartedActivity removes the intent it returns. The e-mail is wrapped in a chooser.
        val chooser = shadowOf(app.activity).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // MailTo.parse splits the mailto data into recipient and body.
        val mailTo = MailTo.parse(mail.dataString!!)
        assertEquals("service@maker.test", mailTo.to)
        assertTrue(mailTo.body, mailTo.body.contains("Château Verdier at Margaux Cellars") && mailTo.body.contains("sophie.martin@verdier.test"))

        app.tap("Spare parts", tab.requireView())
        app.pumpUntil("the document viewer") { app.current is PDFViewerFragment }
        val viewer = app.current as PDFViewerFragment
        assertEquals("Spare parts", viewer.title)
        // PdfRenderer draws nothing under Robolectric: the viewer falls back once it holds the stand-in's file
        app.pumpUntil("the fallback after the download") { viewer.requireView().findViewById<View>(R.id.txtDocumentFallback).visibility == View.VISIBLE }
        // Read as ISO-8859-1 so that each byte becomes exactly one character, which keeps the
        // header and the embedded name intact.
        val pdf = File(app.activity.externalCacheDir, "files/d-2.pdf").readText(Charsets.ISO_8859_1)
        // The file must start with the PDF header and contain the document's file name.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Filter Unit Spare Parts.pdf"))
    }

    /** The system recreates the activity (a rotation) on the sensor readings: the restored screen gets its data type back instead of crashing the app. */
    @Test
    fun aRotationOnTheSensorReadingsDoesNotCrash() {
        val tab = app.openMachineTab<MachineMaintenanceTabFragment>("Filter Unit 3", TabValue.machinemaintenancetab)
        app.pumpUntil("the issue counts") { app.find("Pumps", tab.requireView()) != null }
        app.tap("Sensors", tab.requireView())
        // The detail list only needs a view here, not its readings.
        app.pumpUntil("the sensor readings") { (app.current as? MaintenanceDataDetailListFragment)?.view != null }
        app.controller.recreate()
        app.pumpUntil("a screen after the rotation") { app.current?.view != null }
    }
}
