/*
 * Delivers an optional MachineHmi and its hash to the virtualHMI observable of every app machine
 * query registered in the shared index.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.MachineHmi

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables9: Function2<MachineHmi?, String, kotlin.Unit> {

    override fun invoke(value: MachineHmi?, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // Non-app entries and app queries without a virtualHMI observable are skipped.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.virtualHMI?.notifySubscribers(value, valueHash)
            }
        }
    }
}
