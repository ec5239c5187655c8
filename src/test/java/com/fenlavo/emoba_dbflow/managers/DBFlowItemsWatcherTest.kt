/*
 * Saves demo rows into the DBFlow test database while a DBFlowItemsWatcher is subscribed. It
 * records which delegate method or override listener hears each change.
 */
package com.fenlavo.emoba_dbflow.managers

import com.fenlavo.dbflowexample.services.managers.DBFlowModelChangedListener
import com.fenlavo.emobakotlin.services.demodata.DDDatabase
import com.fenlavo.emobakotlin.services.demodata.DemoData
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.raizlabs.android.dbflow.structure.BaseModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBFlowItemsWatcherTest {

    @Test
    fun reportsSavedRowsUntilUnsubscribed() {
        val app = RuntimeEnvironment.getApplication()
        EMDemoDataService.initialize(app)
        val seen = mutableListOf<String>()
        val watcher = DBFlowItemsWatcher(app, object : DBFlowItemsManagerDelegate<DemoData> {
            override fun itemInserted(model: DemoData) { seen += "inserted ${model.id}" }
            override fun itemUpdated(model: DemoData) { seen += "updated ${model.id}" }
            override fun itemRemoved(model: DemoData) { seen += "removed ${model.id}" }
        }, DemoData::class.java, DDDatabase::class.java)
        watcher.subscribe()

        val row = DemoData().apply { requestUrl = "/a" }
        EMDemoDataService.saveDemoData(row)
        // Saving the same row again, now with id 1, is reported as an update rather than a second
        // insert.
        EMDemoDataService.saveDemoData(row)
        // Once an override listener is set, changes go to it instead of the delegate, along with
        // the raw action.
        watcher.setOverrideModelChangedListener(object : DBFlowModelChangedListener<DemoData> {
            override fun onModelChanged(model: DemoData, action: BaseModel.Action) { seen += "override $action" }
        })
        EMDemoDataService.saveDemoData(DemoData())
        watcher.unsubscribe()
        // After unsubscribe this insert reaches neither listener, so the list ends at the
        // override's INSERT; no removal is ever reported.
        EMDemoDataService.saveDemoData(DemoData())

        assertEquals(listOf("inserted 1", "updated 1", "override INSERT"), seen)
    }
}
