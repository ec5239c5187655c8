/*
 * Hands a MachineStatus and its hash to the status observable of every app machine query present
 * in the shared registry.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.MachineStatus

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables7: Function2<MachineStatus, String, kotlin.Unit> {

    override fun invoke(value: MachineStatus, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // Entries of other query kinds, and app queries whose status is null, get nothing.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.status?.notifySubscribers(value, valueHash)
            }
        }
    }
}
