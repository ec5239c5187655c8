/*
 * Holds the data a machine maintenance details screen shows: the dashboard, its document list, and
 * the manual and spare-parts documents. reset sets all four back to null.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.models

import com.solbeno.oenoflow.models.POBaseResettableViewModel
import com.cyrovel.MaintenanceDashboard
import com.cyrovel.apimodels.Document

class MachineMaintenanceDetailsViewModel : POBaseResettableViewModel{
    var maintenanceDashboard: MaintenanceDashboard? = null
    var machineDocuments: List<Document>? = null
    var machineManual: Document? = null
    var machineSpareParts: Document? = null
    override fun reset() {
        maintenanceDashboard = null
        machineDocuments = null
        machineManual = null
        machineSpareParts = null
    }
}
