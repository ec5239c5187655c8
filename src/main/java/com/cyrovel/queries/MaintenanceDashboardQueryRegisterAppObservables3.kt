/*
 * Delivers a pump list and its hash, both passed through unchanged, to each
 * AppMaintenanceDashboardQuery in the shared singleton index that has a maintenancePumps
 * observable.
 */
package com.cyrovel.queries

import com.cyrovel.MaintenancePump

typealias AppObservable3 = List<MaintenancePump?>?

internal object MaintenanceDashboardQueryRegisterAppObservables3 : (List<MaintenancePump?>?, String) -> Unit {
    override fun invoke(value: AppObservable3, valueHash: String) {

        //Filter through singleton and send to all relevant AppObservables.
        val validQueries = HashMap(MaintenanceDashboardQuerySingletonIndex.sharedQueries).filterValues { it is MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*> }

        // Iterating a copy keeps index changes made during notification from disturbing this loop.
        for ((_, query) in validQueries) {

            var appQuery = query as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*>
            appQuery.maintenancePumps?.notifySubscribers(value, valueHash)
        }

    }
}
