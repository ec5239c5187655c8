/*
 * Gives implementers default access to the shared company service instance.
 */
package com.cyrovel.services

interface CompanyServiceInvoker {
   val companyService: CompanyService
       get() = CompanyService.sharedService
}
