/*
 * Notifies the activeMachine observable of every registered app machine query with a machine and
 * its hash, skipping queries without it.
 */
package com.cyrovel.queries

import com.cyrovel.Machine

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables6: Function2<Machine, String, kotlin.Unit> {

    override fun invoke(value: Machine, valueHash: String) {
        // Snapshotting the registry lets subscribers add or remove queries while this loop runs.
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.activeMachine?.notifySubscribers(value, valueHash)
            }
        }
    }
}
