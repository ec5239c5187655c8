/*
 * Sends a MachineList value and its hash to the machines observable of every app machine query
 * found in the shared registry.
 */
package com.cyrovel.queries

import com.cyrovel.MachineList

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables4: Function2<MachineList, String, kotlin.Unit> {

    override fun invoke(value: MachineList, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // Only app queries with a non-null machines observable are notified; other entries are
        // skipped.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.machines?.notifySubscribers(value, valueHash)
            }
        }
    }
}
