/*
 * Supplies a default maintenanceDashboardService property that reads the companion's lazily
 * created sharedService.
 */
package com.cyrovel.services

interface MaintenanceDashboardServiceInvoker {
    val maintenanceDashboardService: MaintenanceDashboardService
        get() = MaintenanceDashboardService.sharedService
}
