/*
 * Delivers a machine list and its hash to the machineList observable of every app machine query
 * held in the shared registry.
 */
package com.cyrovel.queries

import com.cyrovel.Machine

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables3: Function2<List<Machine>, String, kotlin.Unit> {

    override fun invoke(value: List<Machine>, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // Entries that are not app queries, or lack this observable, are skipped silently.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.machineList?.notifySubscribers(value, valueHash)
            }
        }
    }
}
