package com.fenlavo.emobakotlin.services.api

/**
 * Base class for a specific type of API handler.
 */
open class BaseRetrofitHandler<out T>(val service: T)
