/*
 * Gives implementers default access to the shared account service instance.
 */
package com.cyrovel.services

interface AccountServiceInvoker {
   val accountService: AccountService
       get() = AccountService.sharedService
}
