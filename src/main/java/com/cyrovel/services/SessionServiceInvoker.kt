/*
 * Supplies a default sessionService property that reads SessionService.sharedService on every
 * access.
 */
package com.cyrovel.services

interface SessionServiceInvoker {
    val sessionService: SessionService
        get() = SessionService.sharedService
}
