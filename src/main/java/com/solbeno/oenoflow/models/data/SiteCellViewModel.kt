/*
 * Holds one company row's summary: identity, address, site and machine counts, maintenance status,
 * favorite flag and alerts.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.Company
import com.cyrovel.apimodels.StatusLevel

class SiteCellViewModel(
    var id: String?,
    var name: String?,
    var address: String?,
    var siteCount: Int?,
    var totalMachines: Int?,
    var maintStatus: StatusLevel?,
    var isFavorite: Boolean?,
    var alerts: List<Alert>
) {

    /**
     * A null or empty sites list gives an empty address and count 0; null alerts become an empty
     * list, so alerts is never null.
     */
    constructor(model: Company): this(
        model.id,
        model.name,
        // the first site's location stands in for the company address
        if (model.sites.isNullOrEmpty()) "" else model.sites?.get(0)?.location,
        model.sites?.size ?: 0,
        model.totalMachines,
        model.maintenanceAverage,
        model.favorite,
        model.alerts ?: emptyList()
    )
}
