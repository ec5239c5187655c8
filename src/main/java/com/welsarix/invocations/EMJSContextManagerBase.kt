/*
 * Holds a weak reference to a script context and derives the script-side key paths for the manager
 * and its callback handlers. Subclasses can override the identifiers.
 */
package com.welsarix.invocations

import com.welsarix.context.EMJSContextProtocol
import java.lang.ref.WeakReference

open class EMJSContextManagerBase(open var context: WeakReference<EMJSContextProtocol>) {
    open val managerKeyPathIdentifier: String
        get() = "__ctxManager__"

    open val callbackHandlerKeyPathIdentifier: String
        get() = "ctxManagerCallbacks"

    open val rootEngineKeyPath: String by lazy {
        "window.EMJS"
    }

    /**
     * Evaluated lazily on first read; with the default identifier it yields
     * "global.EMJSAppBridge.__ctxManager__".
     */
    open val rootManagerKeyPath: String by lazy {
        EMJSAppBridge_ROOT_PATH(managerKeyPathIdentifier)
    }

    /**
     * With the default identifier this yields "window.EMJS.__ctxManagerCallbacks__".
     */
    open val rootHandlersKeyPath: String by lazy {
        EMJSEngine_ROOT_PATH(callbackHandlerKeyPathIdentifier)
    }
}
