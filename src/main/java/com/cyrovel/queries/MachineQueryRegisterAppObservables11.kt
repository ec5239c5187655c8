/*
 * Sends a warranty, which may be null, and its hash to the warranty observable of each
 * AppMachineQuery in the shared query index.
 */
package com.cyrovel.queries

import com.cyrovel.apimodels.LifeWarranty

internal object MachineQueryRegisterAppObservables11 : ((LifeWarranty?, String) -> Unit) {
    override fun invoke(value: LifeWarranty?, valueHash: String) {
        // The loop runs over a copy of the index, so changes to it during notification do not
        // affect this iteration.
        HashMap(MachineQuerySingletonIndex.sharedQueries).forEach {
            val aValue = it.value
            if (aValue is MachineQuery.AppMachineQuery<*>) {
                val appObservable = aValue.warranty ?: return@forEach
                // A null warranty value is still delivered; only a missing observable causes a
                // query to be skipped.
                appObservable.notifySubscribers(value, valueHash)
            }
        }
    }
}
