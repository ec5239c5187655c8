/*
 * Sends a hasLoaded flag and its hash to the hasLoadedFirstMachines observable of each
 * AppMachineQuery in the shared query index.
 */
package com.cyrovel.queries

internal object MachineQueryRegisterAppObservables1 : ((Boolean, String) -> Unit) {
    override fun invoke(hasLoaded: Boolean, valueHash: String) {
        // The loop runs over a HashMap copy, so sharedQueries can change during notification
        // without disturbing this iteration.
        HashMap(MachineQuerySingletonIndex.sharedQueries).forEach {
            val aValue = it.value
            if (aValue is MachineQuery.AppMachineQuery<*>) {
                // Queries without this observable are skipped. return@forEach moves on to the next
                // entry instead of leaving invoke.
                val appObservable = aValue.hasLoadedFirstMachines ?: return@forEach
                appObservable.notifySubscribers(hasLoaded, valueHash)
            }
        }
    }
}
