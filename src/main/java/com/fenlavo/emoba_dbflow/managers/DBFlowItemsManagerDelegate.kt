/*
 * Callbacks for inserted, updated and removed models of type T, one method per action.
 */
package com.fenlavo.emoba_dbflow.managers

interface DBFlowItemsManagerDelegate<in T> {
    fun itemInserted(model: T)
    fun itemUpdated(model: T)
    fun itemRemoved(model: T)
}
