/*
 * Keeps process-wide demo data settings and moves DemoData rows in and out of the DBFlow database.
 * initialize must run before saving or reading, since both go through FlowManager. Rows are
 * stamped with captureUser on save and filtered by it on lookup, so data captured under one user
 * is not replayed for another.
 */
package com.fenlavo.emobakotlin.services.demodata

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raizlabs.android.dbflow.config.EmobaGeneratedDatabaseHolder
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.kotlinextensions.and
import com.raizlabs.android.dbflow.sql.language.SQLite

class EMDemoDataService {
    companion object {
        var captureMode: CaptureMode = CaptureMode.Normal
        private var captureUser: String = "user"

        fun initialize(context: Context) {
            FlowManager.init(FlowConfig.builder(context)
                    .addDatabaseHolder(EmobaGeneratedDatabaseHolder::class.java).build())
        }

        fun saveDemoData(demoData: DemoData) {
            demoData.user = captureUser

            val database = FlowManager.getWritableDatabaseForTable(DemoData::class.java)
            FlowManager.getModelAdapter(DemoData::class.java).save(demoData, database)
        }

        fun getDemoDataJson(requestUrl: String, requestBody: String): JsonObject? {
            // A match needs the same path, request body and user; querySingle yields one matching
            // row or null.
            val demoData = DemoData_Table.requestUrl.eq(requestUrl) and (DemoData_Table.requestBody.eq(requestBody) and DemoData_Table.user.eq(captureUser))

            val result = SQLite.select()
                    .from(DemoData::class.java)
                    .where(demoData)
                    .querySingle() ?: return null

            return JsonParser().parse(result.responseBody).asJsonObject
        }
    }
}
