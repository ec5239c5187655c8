/*
 * Sends maintenance details and their hash to the maintenance observable of each AppMachineQuery
 * found in the shared query index.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.MachineMaintenanceDetails

internal object MachineQueryRegisterAppObservables10 : ((MachineMaintenanceDetails, String) -> Unit) {
    override fun invoke(value: MachineMaintenanceDetails, valueHash: String) {
        // The loop runs over a shallow copy, so subscribers that add or remove queries while being
        // notified do not change this loop.
        HashMap(MachineQuerySingletonIndex.sharedQueries).forEach {
            val aValue = it.value
            if (aValue is MachineQuery.AppMachineQuery<*>) {
                // A query with a null maintenance observable is skipped, and the rest are still
                // notified.
                val appObservable = aValue.maintenance ?: return@forEach
                appObservable.notifySubscribers(value, valueHash)
            }
        }
    }
}
