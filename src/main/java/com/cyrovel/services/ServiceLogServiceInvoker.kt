/*
 * Supplies a default serviceLogService property that reads ServiceLogService.sharedService on
 * every access.
 */
package com.cyrovel.services

interface ServiceLogServiceInvoker {
    val serviceLogService: ServiceLogService
        get() = ServiceLogService.sharedService
}
