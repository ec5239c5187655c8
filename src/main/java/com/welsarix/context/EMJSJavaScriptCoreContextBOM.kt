/*
 * Builds a console polyfill whose five streams wrap each string in EMJSErrorMessage and forward it
 * to the owning context: stdout and stddebug go to logJS, stdinfo and stdwarn to logJSDebug,
 * stderr to logJSError. The console is installed into the owner's JSContext and logs one info line
 * during construction.
 */
package com.welsarix.context

import com.welsarix.errors.EMJSErrorMessage
import com.welsarix.polyfills.EMJSConsole
import com.welsarix.polyfills.EMJSConsoleBinding
import org.liquidplayer.javascript.JSContext
import java.lang.ref.WeakReference

class EMJSJavaScriptCoreContextBOM(ctx: WeakReference<EMJSJavaScriptCoreContext>?) {
    var ctx: WeakReference<EMJSJavaScriptCoreContext>? = null
    var console: EMJSConsole? = null

    init {
        this.ctx = ctx
        // The lambdas hold weakSelf rather than this, so the console does not keep this object
        // alive; once either referent is gone, messages are silently dropped.
        val weakSelf = WeakReference(this)

        this.console = EMJSConsole(
            stdout = EMJSConsoleBinding({ str ->
                weakSelf.get()?.ctx?.get()?.logJS(EMJSErrorMessage(str)) }),
            stddebug = EMJSConsoleBinding({ str ->
                weakSelf.get()?.ctx?.get()?.logJS(EMJSErrorMessage(str)) }),
            stdinfo = EMJSConsoleBinding({ str ->
                weakSelf.get()?.ctx?.get()?.logJSDebug(EMJSErrorMessage(str)) }),
            stdwarn = EMJSConsoleBinding({ str ->
                weakSelf.get()?.ctx?.get()?.logJSDebug(EMJSErrorMessage(str)) }),
            stderr = EMJSConsoleBinding({ str ->
                weakSelf.get()?.ctx?.get()?.logJSError(EMJSErrorMessage(str)) })
        )

        // Fails with a NullPointerException if ctx is null or already collected, because !! forces
        // the JSContext.
        this.console?.injectIntoContext(ctx?.get()?.jsContext!!)

        this.console?.info("loaded native polyfills...")
    }

    fun tearDown() {
        this.console = null
    }
}
