/*
 * Supplies a default notificationService property that reads NotificationService.sharedService on
 * every access.
 */
package com.cyrovel.services

interface NotificationServiceInvoker {
    val notificationService: NotificationService
        get() = NotificationService.sharedService
}
