/*
 * Navigation actions a maintenance tab implements: service logs, site-visit email, a document, or
 * data detail by type.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance

import com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models.MaintenanceDataType
import com.cyrovel.apimodels.Document

interface MachineMaintenanceTabFragmentView {

    fun showServiceLogs()
    fun showRequestSiteVisit()
    fun showDocument(document: Document)
    fun showMaintenanceDataDetailScreen(type: MaintenanceDataType)
}
