/*
 * Gives implementers default access to the shared form service instance.
 */
package com.cyrovel.services

interface FormServiceInvoker {
   val formService: FormService
       get() = FormService.sharedService
}
