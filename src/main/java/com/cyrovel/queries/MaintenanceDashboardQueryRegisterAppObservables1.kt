/*
 * Sends an isLoading value and its hash to each AppMaintenanceDashboardQuery in the shared
 * singleton index whose isLoading observable is non-null.
 */
package com.cyrovel.queries

typealias AppObservable1 = Boolean?

internal object MaintenanceDashboardQueryRegisterAppObservables1 : (Boolean?, String) -> Unit {
    override fun invoke(value: AppObservable1, valueHash: String) {

        //Filter through singleton and send to all relevant AppObservables.
        val validQueries = HashMap(MaintenanceDashboardQuerySingletonIndex.sharedQueries).filterValues { it is MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*> }

        // Looping over a copy keeps changes to sharedQueries made during notification out of this
        // loop.
        for ((_, query) in validQueries) {

            var appQuery = query as MaintenanceDashboardQuery.AppMaintenanceDashboardQuery<*>
            appQuery.isLoading?.notifySubscribers(value, valueHash)
        }

    }
}
