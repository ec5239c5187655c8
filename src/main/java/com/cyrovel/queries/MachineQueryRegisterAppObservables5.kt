/*
 * Passes a possibly null machine and its hash to the firstMachine observable of every registered
 * app machine query that has one.
 */
package com.cyrovel.queries

import com.cyrovel.Machine

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables5: Function2<Machine?, String, kotlin.Unit> {

    override fun invoke(value: Machine?, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // A null value is still delivered; only a missing observable or non-app entry is skipped.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.firstMachine?.notifySubscribers(value, valueHash)
            }
        }
    }
}
