/*
 * Forwards an optional production step and its hash to the productionStep observable of every
 * registered app machine query that has one.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.ProductionStep

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables8: Function2<ProductionStep?, String, kotlin.Unit> {

    override fun invoke(value: ProductionStep?, valueHash: String) {
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        // A null step is passed through to subscribers; only absent observables and other entries
        // are skipped.
        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.productionStep?.notifySubscribers(value, valueHash)
            }
        }
    }
}
