/*
 * Supplies a default optimizationService property that reads OptimizationService.sharedService on
 * every access.
 */
package com.cyrovel.services

interface OptimizationServiceInvoker {
    val optimizationService: OptimizationService
        get() = OptimizationService.sharedService
}
