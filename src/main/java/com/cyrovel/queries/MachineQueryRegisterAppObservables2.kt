/*
 * Pushes a loading flag and its hash to the isLoading observable of each registered app machine
 * query that has one.
 */
package com.cyrovel.queries

@Suppress("PropertyName")
internal object MachineQueryRegisterAppObservables2: Function2<Boolean, String, kotlin.Unit> {

    override fun invoke(value: Boolean, valueHash: String) {
        // A copy is iterated, so registry edits during notification leave this pass intact.
        val sharedQueries = HashMap(MachineQuerySingletonIndex.sharedQueries)

        sharedQueries.map { (_, query) ->
            (query as? MachineQuery.AppMachineQuery<*>)?.let { appQuery ->
                appQuery.isLoading?.notifySubscribers(value, valueHash)
            }
        }
    }
}
