package com.fenlavo.emobakotlin.fragments.base

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormModalFragment
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.NavTestActivity
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextViewCM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class NameForm : EMBaseFormModalFragment() {
    val failures = mutableListOf<String>()
    var submitted = false
    override val headerTitle = "Name"
    override fun buildFormModels(): List<RListItemModel> = listOf(TextFieldCM("Name").setIsRequired(true), TextFieldCM("Nickname"))
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) { failures += msg }
    override fun submitForm() { submitted = true }
}

class FruitManager(context: Context) : EMBaseItemsManager(context) {
    override fun subscribe() = fetchData()
    override fun unsubscribe() {}
    override fun fetchData() = setListItems(listOf(TextViewCM("Apple", "3"), TextViewCM("Pear", "5")))
}

class FruitList : EMListControllerFragment() {
    override fun onAttach(context: Context) {
        itemsManager = FruitManager(context)
        super.onAttach(context)
    }
}

@RunWith(RobolectricTestRunner::class)
class FormAndListTest {

    private fun shownText(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    /** A form refuses to submit while a required field is empty, and submits once it is filled. */
    @Test
    fun formRefusesEmptyRequiredField() {
        val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
        val form = NameForm()
        EMFragManager.get(activity).addFragment(R.id.modalFragmentContainer, form)
        shadowOf(Looper.getMainLooper()).idle()
        val list = form.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)

        form.submitFormAction(null)
        assertFalse(form.submitted)
        assertTrue(form.failures.single().contains("is required"))

        (form.getFormModelForField(0) as TextFieldCM).textField!!.setText("Ann")
        form.submitFormAction(null)
        assertTrue(form.submitted)
    }

    /** A list controller shows its manager's cells and shows a cell's new value after an update. */
    @Test
    fun listShowsAndUpdatesCells() {
        val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
        val fragment = FruitList()
        EMFragManager.get(activity).addFragment(R.id.fragmentContainer, fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals("Pear", shownText(list, 1, R.id.txtTitle))
        assertEquals("5", shownText(list, 1, R.id.txtValue))

        fragment.itemsManager!!.updateItemAt(1, TextViewCM("Pear", "6"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("6", shownText(list, 1, R.id.txtValue))
        assertEquals("3", shownText(list, 0, R.id.txtValue))
    }
}
