/*
 * Default emitter behaviour: it never reports listeners, and its cleanup does nothing.
 */
package com.welsarix.invocations

open class EMEmitterBase {
    open val hasListeners: Boolean
        get() = false

    open fun cleanup() {}
}
