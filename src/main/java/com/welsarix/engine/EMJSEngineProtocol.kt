/*
 * Runs a script either asynchronously, with a completion callback, or synchronously, returning an
 * optional result/error pair.
 */
package com.welsarix.engine

import org.liquidplayer.javascript.JSError

interface EMJSEngineProtocol {
    fun <ReturnType> runAsync(
        script: String,
        complete: (ReturnType?, JSError?) -> Unit
    )

    fun <ReturnType> runSync(script: String): Pair<ReturnType?, JSError?>?
}
