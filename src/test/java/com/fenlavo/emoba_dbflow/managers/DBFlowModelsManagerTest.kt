/*
 * Attaches a DBFlowModelsManager to a fragment inside a real activity. It checks that a listener
 * mapped to DemoData hears model changes only between subscribe and unsubscribe.
 */
package com.fenlavo.emoba_dbflow.managers

import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.services.demodata.DDDatabase
import com.fenlavo.emobakotlin.services.demodata.DemoData
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.structure.BaseModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBFlowModelsManagerTest {

    @Test
    fun mappedListenersHearTheirModelsWhileSubscribed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EMBaseFragment()
        // commitNow attaches the fragment synchronously, so it is already added when the manager
        // receives it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        EMDemoDataService.initialize(activity)
        val actions = mutableListOf<BaseModel.Action>()
        val listener = object : DirectModelNotifier.ModelChangedListener<DemoData> {
            override fun onModelChanged(model: DemoData, action: BaseModel.Action) { actions += action }
            // Table-level changes are ignored; only per-model actions are recorded.
            override fun onTableChanged(tableChanged: Class<*>?, action: BaseModel.Action) {}
        }
        // The map pairs each model class with its listener, and the database class holding those
        // tables is passed alongside.
        val manager = DBFlowModelsManager(fragment, mapOf<Class<*>, DirectModelNotifier.ModelChangedListener<*>>(DemoData::class.java to listener), DDDatabase::class.java)

        manager.subscribe()
        EMDemoDataService.saveDemoData(DemoData())
        manager.unsubscribe()
        EMDemoDataService.saveDemoData(DemoData())

        // Only the insert made while subscribed is recorded; the one after unsubscribe is not.
        assertEquals(listOf(BaseModel.Action.INSERT), actions)
    }
}
