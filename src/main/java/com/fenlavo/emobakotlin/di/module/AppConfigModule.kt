/*
 * Declares only qualifier names, APPLICATION_ENV and REFRESH_INVALID_HANDLER, with no provider
 * methods.
 */
package com.fenlavo.emobakotlin.di.module

import dagger.Module

@Module
class AppConfigModule {
    companion object {
        const val APPLICATION_ENV = "APPLICATION_ENV"
        const val REFRESH_INVALID_HANDLER = "REFRESH_INVALID_HANDLER"
    }
}
