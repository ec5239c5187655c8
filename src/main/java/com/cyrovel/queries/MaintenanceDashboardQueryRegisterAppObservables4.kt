/*
 * Forwards a sensor list, possibly null or with null entries, and its hash to each
 * AppMaintenanceDashboardQuery in the shared singleton index with a maintenanceSensors observable.
 */
package com.cyrovel.queries

import com.cyrovel.MaintenanceSensor

typealias AppObservable4 = List<MaintenanceSensor?>?

internal object MaintenanceDashboardQueryRegisterAppObservables4 : (List<MaintenanceSensor?>?, String) -> Unit {
    override fun invoke(value: AppObservable4, valueHash: String) {

        //Filter through singleton and send to all relevant AppObservables.
        val validQueries = HashMap(MaintenanceDashboardQuerySingletonIndex.sharedQueries).filterValues { it is MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*> }

        for ((_, query) in validQueries) {

            // The cast holds because only AppMaintenanceDashboardQuery values passed the filter.
            var appQuery = query as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*>
            appQuery.maintenanceSensors?.notifySubscribers(value, valueHash)
        }

    }
}
