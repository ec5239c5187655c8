/*
 * Gives implementers a default siteService property backed by the shared SiteService instance.
 */
package com.cyrovel.services

interface SiteServiceInvoker {
    val siteService: SiteService
        get() = SiteService.sharedService
}
