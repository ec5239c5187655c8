package com.fenlavo.emobakotlin.services.api

/**
 * Configurations for API logging
 */
class ApiLoggingConfig(
    val isLoggingEnabled: Boolean
)
