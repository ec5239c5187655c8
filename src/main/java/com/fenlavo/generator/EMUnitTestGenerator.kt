/*
 * Keeps an app config; generateUnitTests has an empty body, so it does nothing.
 */
package com.fenlavo.generator

import com.fenlavo.emobakotlin.config.models.EMAppConfig

class EMUnitTestGenerator(val appConfig: EMAppConfig) {
    fun generateUnitTests() {}
}
