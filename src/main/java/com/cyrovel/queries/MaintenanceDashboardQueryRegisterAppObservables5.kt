/*
 * Broadcasts a valve list and its hash to each AppMaintenanceDashboardQuery in the shared
 * singleton index, passing over queries whose maintenanceValves observable is null.
 */
package com.cyrovel.queries

import com.cyrovel.MaintenanceValve

typealias AppObservable5 = List<MaintenanceValve?>?

internal object MaintenanceDashboardQueryRegisterAppObservables5 : (List<MaintenanceValve?>?, String) -> Unit {
    override fun invoke(value: AppObservable5, valueHash: String) {

        //Filter through singleton and send to all relevant AppObservables.
        val validQueries = HashMap(MaintenanceDashboardQuerySingletonIndex.sharedQueries).filterValues { it is MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*> }

        // The loop reads a copy, so queries added or removed meanwhile are not seen.
        for ((_, query) in validQueries) {

            var appQuery = query as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*>
            appQuery.maintenanceValves?.notifySubscribers(value, valueHash)
        }

    }
}
