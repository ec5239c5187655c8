/*
 * Declares the DBFlow database that holds captured demo data, with its name and schema version,
 * and lists its model adapters as untyped adapters.
 */
package com.fenlavo.emobakotlin.services.demodata

import com.fenlavo.emobakotlin.services.EMDBFlowDatabase
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.ModelAdapter

class DDDatabase : EMDBFlowDatabase() {
    override fun getModels(): List<ModelAdapter<Any>> {
        return FlowManager.getDatabase(DDDatabase::class.java).modelAdapters as List<ModelAdapter<Any>>
    }

    companion object {
        const val NAME = "demodata_db"
        const val VERSION = 1
    }
}
