package com.fenlavo.emobakotlin.services.api.models

/**
 * sealed class that represents a Success or a Failure for API type responses
 */
sealed class Result<out T> {
    /**
     * Wraps the decoded API value when the call succeeded.
     */
    data class Success<out T>(val value: T) : Result<T>()
    /**
     * Carries only the error text when the call failed.
     */
    data class Failure<out T>(val error: String) : Result<T>()
}
