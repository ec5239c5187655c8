/*
 * Gives implementers default access to the lazily created shared service.
 */
package com.cyrovel.services

interface UtilityCostServiceInvoker {
    val utilityCostService: UtilityCostService
        get() {
            return UtilityCostService.sharedService
        }
}
