/*
 * Gives implementers default access to the shared account notification settings service.
 */
package com.cyrovel.services

interface AccountNotificationSettingsServiceInvoker {
   val accountNotificationSettingsService: AccountNotificationSettingsService
       get() = AccountNotificationSettingsService.sharedService
}
