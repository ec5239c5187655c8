/*
 * Pushes a possibly null MaintenanceDashboard and its hash to the maintenanceDashboard observable
 * of every AppMaintenanceDashboardQuery in the shared singleton index, skipping queries where that
 * observable is null.
 */
package com.cyrovel.queries

import com.cyrovel.MaintenanceDashboard

typealias AppObservable2 = MaintenanceDashboard?

internal object MaintenanceDashboardQueryRegisterAppObservables2 : (MaintenanceDashboard?, String) -> Unit {
    override fun invoke(value: AppObservable2, valueHash: String) {

        //Filter through singleton and send to all relevant AppObservables.
        val validQueries = HashMap(MaintenanceDashboardQuerySingletonIndex.sharedQueries).filterValues { it is MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*> }

        for ((_, query) in validQueries) {

            // This cast cannot fail, since the filter kept only AppMaintenanceDashboardQuery
            // values.
            var appQuery = query as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*>
            appQuery.maintenanceDashboard?.notifySubscribers(value, valueHash)
        }

    }
}
