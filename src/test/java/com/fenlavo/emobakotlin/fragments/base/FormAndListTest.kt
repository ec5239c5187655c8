/*
 * Tests the framework's base form, list and debug-tool fragments under Robolectric by hosting them
 * in NavTestActivity through EMFragManager. NameForm, FruitManager and FruitList are small
 * subclasses. They record what the base classes call back, or they supply a fixed two-row list.
 * Each test adds a fragment and drains the main looper so the fragment has a view. It then reads
 * RecyclerView rows or taps views found by their text. The debug modal test also starts a loopback
 * server with serve and points BugReportRestService at it before the modal is shown, then polls
 * for the request that the report form sends.
 */
package com.fenlavo.emobakotlin.fragments.base

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormModalFragment
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.fragments.devtools.DebugModalFragment
import com.fenlavo.emobakotlin.fragments.devtools.FragmentStackViewerFragment
import com.fenlavo.emobakotlin.fragments.devtools.ReportBugModalFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.NavTestActivity
import com.fenlavo.emobakotlin.services.BugReportRestService
import com.fenlavo.emobakotlin.services.serve
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.MultiSelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextAreaCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.start.findText
import stubs.start.tapView

/**
 * A form with one required field and one optional field; it keeps each refusal message and sets a
 * flag on submit, so a test can see which path the base class took.
 */
class NameForm : EMBaseFormModalFragment() {
    /**
     * validationFailed appends one message per refused submit, so formRefusesEmptyRequiredField
     * expects exactly one entry after one empty submit.
     */
    val failures = mutableListOf<String>()
    var submitted = false
    override val headerTitle = "Name"
    /**
     * The order of the list fixes the field indices: getFormModelForField(0) is the required Name
     * field that the test fills.
     */
    override fun buildFormModels(): List<RListItemModel> = listOf(TextFieldCM("Name").setIsRequired(true), TextFieldCM("Nickname"))
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) { failures += msg }
    override fun submitForm() { submitted = true }
}

/**
 * subscribe fetches at once, and fetchData hands over two fixed cells, so the list has rows as
 * soon as the manager is subscribed.
 */
class FruitManager(context: Context) : EMBaseItemsManager(context) {
    override fun subscribe() = fetchData()
    override fun unsubscribe() {}
    override fun fetchData() = setListItems(listOf(TextViewCM("Apple", "3"), TextViewCM("Pear", "5")))
}

class FruitList : EMListControllerFragment() {
    override fun onAttach(context: Context) {
        // The manager is assigned before super.onAttach runs, so it is already in place for the
        // base class's attach logic.
        itemsManager = FruitManager(context)
        super.onAttach(context)
    }
}

@RunWith(RobolectricTestRunner::class)
class FormAndListTest {

    /**
     * Reads a bound row's text. findViewHolderForAdapterPosition returns null for a row that is
     * not laid out, and the !! then fails the test.
     */
    private fun shownText(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    /** A form refuses to submit while a required field is empty, and submits once it is filled. */
    @Test
    fun formRefusesEmptyRequiredField() {
        val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
        val form = NameForm()
        EMFragManager.get(activity).addFragment(R.id.modalFragmentContainer, form)
        // Runs the work posted to the main thread so that the added fragment has its view before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = form.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // One row per model that buildFormModels returns.
        assertEquals(2, list.adapter!!.itemCount)

        // Name is still empty, so submission must be refused, and validationFailed must receive a
        // single message naming the field as required.
        form.submitFormAction(null)
        assertFalse(form.submitted)
        assertTrue(form.failures.single().contains("is required"))

        (form.getFormModelForField(0) as TextFieldCM).textField!!.setText("Ann")
        // With Name filled and Nickname optional, validation passes and submitForm sets the flag.
        form.submitFormAction(null)
        assertTrue(form.submitted)
    }

    /**
     * Each missing text fails with its own message, quoting the text that was expected.
     */
    private fun assertShown(root: View, vararg texts: String) = texts.forEach { assertNotNull("\"$it\" shown", findText(it, root)) }
    private fun tap(root: View, text: String) {
        tapView(findText(text, root)!!)
        // Runs what the click posted, such as added fragments or dialogs, before the caller looks
        // for the next view.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The debug modal, added as the shake menu adds it, shows its title, Close and rows, and the stack viewer lists the stack;
     * Report an Issue refuses an empty form and sends a filled one to the ticket service that the caller set. */
    @Test
    @Config(qualifiers = "w360dp-h1500dp")
    fun debugModalShowsItsRowsAndReportsAnIssue() {
        // Filled by serve's handler thread and read under the same lock by the polling loop below.
        val received = mutableListOf<String>()
        // Every request is answered 200 with a body carrying a work item id, whatever its path.
        val server = serve(received) { _, _ -> 200 to """{"response":{"workItemId":7}}""" }
        // The service URL is set before the modal is created so that the report form posts to the
        // loopback port.
        BugReportRestService.serviceUrl = "http://127.0.0.1:${server.address.port}/"
        try {
            val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
            // The application id set here is expected to appear later in the posted report body.
            val modal = DebugModalFragment().apply { model = DebugModalFragment.DebugModalModel().apply { applicationId = "com.example.notes" } }
            EMFragManager.get(activity).addFragment(EMFragManager.modalFragmentContainerId, modal)
            shadowOf(Looper.getMainLooper()).idle()
            assertShown(modal.view!!, "Debug Tools", "Close", "Report an Issue", "App version", "1.5.0 v62", "View Fragment Hierarchy")

            tap(modal.view!!, "View Fragment Hierarchy")
            // single() fails if the hierarchy viewer was added zero times or more than once.
            val stack = activity.supportFragmentManager.fragments.filterIsInstance<FragmentStackViewerFragment>().single()
            assertShown(stack.view!!, "View Fragment Hierarchy", "1. DebugModalFragment", "(debug)")
            tap(stack.view!!, "Close")

            tap(modal.view!!, "Report an Issue")
            val report = activity.supportFragmentManager.fragments.filterIsInstance<ReportBugModalFragment>().single()
            // An empty form must be refused with a dialog whose message names the Title field.
            tap(report.view!!, "Submit Bug")
            val refusal = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.msgTextView)
            assertTrue(refusal.isShown && refusal.text.contains("Title is required"))
            // The refusal is dismissed so that it no longer covers the form before the filled
            // Submit Bug tap.
            ShadowDialog.getLatestDialog().dismiss()

            (report.getFormModelForField(0) as TextFieldCM).textField!!.setText("Save button does nothing")
            (report.getFormModelForField(2) as TextAreaCM).textField!!.setText("Tap Save on the notes screen")
            // Fields 0 (title) and 2 (text area) are now filled. The request goes to the server
            // thread, so its arrival is polled for.
            tap(report.view!!, "Submit Bug")
            // Ten-second deadline. On timeout the loop ends and single() below fails on the empty
            // list.
            val end = System.currentTimeMillis() + 10_000
            // Polls every 20 ms, taking the lock on received that serve's handler also takes when
            // it appends.
            while (synchronized(received) { received.isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(20)
            val request = synchronized(received) { received.single() }
            // The whole recorded request is the assertion message, so a failure shows the method,
            // path and body that were actually sent.
            assertTrue(request, request.startsWith("POST /tickets ") && listOf("Oenoflow", "Save button does nothing", "Tap Save on the notes screen", "com.example.notes").all { it in request })
        } finally {
            // stop(0) closes the server without waiting for exchanges in flight, and it runs even
            // when an assertion failed.
            server.stop(0)
        }
    }

    /** A list controller shows its manager's cells and shows a cell's new value after an update. */
    @Test
    fun listShowsAndUpdatesCells() {
        val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
        val fragment = FruitList()
        EMFragManager.get(activity).addFragment(R.id.fragmentContainer, fragment)
        // The fragment transaction and the manager's first setListItems take effect once the
        // looper is idle.
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Row 1 comes from the second cell FruitManager supplies.
        assertEquals("Pear", shownText(list, 1, R.id.txtTitle))
        assertEquals("5", shownText(list, 1, R.id.txtValue))

        // The cell at position 1 is replaced. Idling lets the adapter rebind the row before it is
        // read.
        fragment.itemsManager!!.updateItemAt(1, TextViewCM("Pear", "6"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("6", shownText(list, 1, R.id.txtValue))
        // Row 0 keeps its value, so the update touched only the requested position.
        assertEquals("3", shownText(list, 0, R.id.txtValue))
    }

    /** A selection row scrolled away and back (unbound, then bound again) still selects on a tap. */
    @Test
    fun recycledSelectionRowsStillSelect() {
        // The rows are driven through the cell API directly, with no activity or adapter.
        val context = RuntimeEnvironment.getApplication()
        val tapped = mutableListOf<String>()
        // Each row records its label when its selection action fires, so the list shows which taps
        // reached the action and in what order.
        val rows = listOf(SelectionItem(1, "Euro").apply { selectionAction = { tapped += it.label } },
            MultiSelectionItem(2, "Water").apply { selectionAction = { tapped += it.label } })
        rows.forEach { row ->
            val parent = FrameLayout(context)
            // Builds the holder from the row's own layout, as an adapter would.
            val holder = row.onCreateViewHolder(parent, LayoutInflater.from(context).inflate(row.layoutResId, parent, false))
            // Bind, unbind and bind again reproduce a row being recycled. The click after the
            // second bind must still reach selectionAction.
            row.setupCell(holder, 0, context, null)
            row.unbindCell(holder, 0)
            row.setupCell(holder, 0, context, null)
            holder.itemView.performClick()
        }
        // Exactly one entry per row, in row order; a lost or doubled listener shows up as a
        // missing or extra label.
        assertEquals(listOf("Euro", "Water"), tapped)
    }
}
