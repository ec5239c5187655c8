/*
 * Base type whose overridable getModels yields DBFlow model adapters, empty by default.
 */
package com.fenlavo.emobakotlin.services

import com.raizlabs.android.dbflow.structure.ModelAdapter

open class EMDBFlowDatabase {
    open fun getModels(): List<ModelAdapter<Any>> {
        return ArrayList()
    }
}
