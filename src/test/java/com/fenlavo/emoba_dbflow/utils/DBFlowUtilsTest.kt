/*
 * Saves three demo rows and checks DBFlowUtils lookups by condition. findAll and findOne return on
 * the calling thread, while findAllAsync delivers its rows later through a callback.
 */
package com.fenlavo.emoba_dbflow.utils

import android.os.Looper
import com.fenlavo.emobakotlin.services.demodata.DemoData
import com.fenlavo.emobakotlin.services.demodata.DemoData_Table
import com.fenlavo.emobakotlin.services.demodata.EMDemoDataService
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DBFlowUtilsTest {

    @Test
    fun findsRowsByConditionOnAndOffTheCallingThread() {
        EMDemoDataService.initialize(RuntimeEnvironment.getApplication())
        listOf("/a", "/b", "/a").forEach { url -> EMDemoDataService.saveDemoData(DemoData().apply { requestUrl = url }) }

        // Ids are assigned 1, 2 and 3 in save order, so the two "/a" rows are 1 and 3.
        assertEquals(listOf(1L, 3L), DBFlowUtils.findAll<DemoData>(DemoData_Table.requestUrl.eq("/a")).map { it.id })
        assertEquals(2L, DBFlowUtils.findOne<DemoData>(DemoData_Table.requestUrl.eq("/b"))!!.id)
        // No row matches, so findOne returns null rather than throwing.
        assertNull(DBFlowUtils.findOne<DemoData>(DemoData_Table.requestUrl.eq("/c")))

        var found: List<DemoData>? = null
        DBFlowUtils.findAllAsync(DemoData_Table.requestUrl.eq("/a"), QueryTransaction.QueryResultListCallback<DemoData> { _, rows -> found = rows })
        val deadline = System.currentTimeMillis() + 5000
        // The callback may come from another thread or be posted to the main looper. So the loop
        // both sleeps and idles the looper, and gives up after five seconds.
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("/a", "/a"), found!!.map { it.requestUrl })
    }
}
