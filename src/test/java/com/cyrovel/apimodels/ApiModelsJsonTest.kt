/*
 * Parses sample JSON into Notification and ServiceLog through GsonUtils. It checks that server
 * spellings map to the Kotlin enum constants, nested troubleshoot steps become a list, and absent
 * fields stay null.
 */
package com.cyrovel.apimodels

import com.welsarix.utils.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The JS side hands these models over as JSON; GsonUtils turns them into the Kotlin classes. */
class ApiModelsJsonTest {

    @Test
    fun notificationWithItsTroubleshootStepsAndEnumValues() {
        val json = """{"id":"n1","machineId":"m1","siteId":"s1","eventTime":"2026-01-02T03:04:05Z","type":"Alarm",
            "title":"Pump","dismissable":true,"troubleshootSteps":[{"description":"Check valve"},{"description":"Restart"}]}"""
        val notification = GsonUtils.toKotlinObject<Notification>(Notification::class.java, json)
        // The JSON says "Alarm" while the constant is alarm, so the mapping does not rely on exact
        // constant names.
        assertEquals(AlertType.alarm, notification.type)
        assertEquals(listOf("Check valve", "Restart"), notification.troubleshootSteps!!.map { it.description })
        // isDismissed is absent from the JSON, so it stays null.
        assertNull(notification.isDismissed)
    }

    @Test
    fun serviceLogCategoryUsesTheServerSpelling() {
        val log = GsonUtils.gson.fromJson("""{"id":"1","machineId":"m","category":"TimeAndMaterials","text":"t","isCustomer":false,
            "createdBy":"a","createdTime":"2026-01-01"}""", ServiceLog::class.java)
        assertEquals(ServiceLogCategory.timeAndMaterials, log.category)
    }
}
