/*
 * Broadcasts a pause request and its hash to the pauseMachineOperationStatus observable of every
 * app machine query in the shared registry.
 */
package com.cyrovel.queries

import com.cyrovel.MachinePauseRequest

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables13: Function2<MachinePauseRequest, String, kotlin.Unit> {

    override fun invoke(value: MachinePauseRequest, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // Other registry entries, and app queries with no pause observable, receive nothing.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.pauseMachineOperationStatus?.notifySubscribers(value, valueHash)
            }
        }
    }
}
