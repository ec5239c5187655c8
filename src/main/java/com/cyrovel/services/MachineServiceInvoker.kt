/*
 * Supplies a default machineService property that reads MachineService.sharedService on every
 * access.
 */
package com.cyrovel.services

interface MachineServiceInvoker {
    val machineService: MachineService
        get() = MachineService.sharedService
}
