/*
 * Forwards a string value and its hash to the lastUpdated observable of every registered app
 * machine query that has one.
 */
package com.cyrovel.queries

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables12: Function2<String, String, kotlin.Unit> {

    override fun invoke(value: String, valueHash: String) {
        // Looping over a copy keeps registry changes made by subscribers out of this pass.
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.lastUpdated?.notifySubscribers(value, valueHash)
            }
        }
    }
}
