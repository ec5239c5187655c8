/*
 * Declares the logging contract for JavaScript contexts: four levels, each taking a context name
 * and message, with the two error levels optionally taking a JSError.
 */
package com.welsarix.logger

import com.welsarix.errors.EMJSErrorMessage
import org.liquidplayer.javascript.JSError

interface EMJSDebugLogger {
    fun jsDebugLog(contextName: String, message: EMJSErrorMessage)
    fun jsLog(contextName: String, message: EMJSErrorMessage)
    fun jsErrorLog(contextName: String, message: EMJSErrorMessage, error: JSError? = null)
    fun fatalJSError(contextName: String, message: EMJSErrorMessage, error: JSError? = null)
}
