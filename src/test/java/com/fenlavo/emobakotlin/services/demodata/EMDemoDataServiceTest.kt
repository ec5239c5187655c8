package com.fenlavo.emobakotlin.services.demodata

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EMDemoDataServiceTest {

    /** Capture mode stores each response; demo mode answers a request with the stored response of the same path and body. */
    @Test
    fun storedResponseIsFoundByPathAndBody() {
        EMDemoDataService.initialize(RuntimeEnvironment.getApplication())
        val capture = DemoData().apply {
            requestUrl = "/api/machines"
            requestBody = "{\"site\":7}"
            responseCode = 200
            responseBody = "{\"count\":2}"
        }
        // Saving the same object a second time updates its stored row rather than adding one, so
        // the lookup returns 3.
        EMDemoDataService.saveDemoData(capture)
        capture.responseBody = "{\"count\":3}"
        EMDemoDataService.saveDemoData(capture)   // the same row, updated

        assertEquals(3, EMDemoDataService.getDemoDataJson("/api/machines", "{\"site\":7}")!!.get("count").asInt)
        // A lookup must match both path and body exactly; changing either one finds nothing.
        assertNull(EMDemoDataService.getDemoDataJson("/api/machines", "{\"site\":8}"))
        assertNull(EMDemoDataService.getDemoDataJson("/api/sites", "{\"site\":7}"))
    }
}
