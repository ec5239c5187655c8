/*
 * Maintenance-view cell model for one machine, filled field by field or copied from a Machine.
 */
package com.solbeno.oenoflow.models.data

import com.cyrovel.Machine
import com.cyrovel.apimodels.Alert
import com.cyrovel.apimodels.RunningStatus
import com.cyrovel.apimodels.StatusLevel

class MachineMaintenanceCellViewModel(
        var machineId: String?,
        var siteId: String?,
        var machineName: String?,
        var prodStatus: RunningStatus?,
        var timeSinceLastAlarm: String?,
        var maintStatus: StatusLevel?,
        var membraneStatus: StatusLevel?,
        var alerts: List<Alert>?) {


    /**
     * When the machine has no hours since its last alarm, a dash is stored instead of null, so the
     * cell shows a placeholder.
     */
    constructor(machine: Machine) : this(machine.id, machine.siteId, machine.name, machine.runningStatus, machine.hourSinceLastAlarm ?: "-",
            machine.maintenanceStatus, machine.membraneStatus, machine.alerts)

}
