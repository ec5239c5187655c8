/*
 * Wraps a named JavaScript method under an object key path and invokes it asynchronously on a
 * weakly held context. Typed calls build "path.method(args);" and run it on the JavaScriptCore or
 * WebView context. On error they log it; otherwise they pass the cast result to a handler and then
 * run an optional callback. Void calls prefix "global.", run through the base context protocol and
 * hand an EMJSVoidReturn marker to the completion.
 */
package com.welsarix.invocations.functions

import com.google.gson.reflect.TypeToken
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.context.EMJSJavaScriptCoreContext
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.invocations.EMJSQueryInvocationReason
import java.lang.ref.WeakReference

open class EMJSCallableJSFunction<ReturnType>
(
    name: String,
    targetKeyPath: String,
    argumentSignature: List<EMJSInvocationArgument<*>> = listOf(),
    context: EMJSContextProtocol
) {
    var _context: WeakReference<Any>? = null
    var targetMethodName: String
    var targetObjectKeyPath: String
    var argumentSignature: List<EMJSInvocationArgument<*>>
    var instanceId: Int = 0

    init {
        this._context = WeakReference(context)
        // Draws the next id from the file-level counter shared by every instance.
        this.instanceId = kEMJSCallableFunctionInstanceCounter.nextId()
        this.targetMethodName = name
        this.targetObjectKeyPath = targetKeyPath
        this.argumentSignature = argumentSignature
    }

    /**
     * Reads the weak context on each call; once it is collected the cast of null throws, so calls
     * need a live context.
     */
    private val ctx: EMJSContextProtocol
        get() = (this._context?.get() as EMJSContextProtocol)

    open fun callVoid() {
        this.injectVoidMethodCall(this.ctx, listOf())
    }
    /**
     * The completion receives an EMJSVoidReturn only when the script finishes without error.
     */
    open fun callVoid(args: List<EMJSInvocationArgument<*>>, completion: ((EMJSVoidReturn) -> Unit)? = null) {
        this.injectVoidMethodCall(this.ctx, args, completion)
    }
    /**
     * The result handler gets the cast result first, then the optional callback runs.
     */
    open fun <T: (ReturnType) -> Unit>call(args: List<EMJSInvocationArgument<*>>, result: T, callback: (() -> Unit)? = null)
    {
        this.injectMethodCall(this.ctx, args, result, callback)
    }
    open fun call(args: List<EMJSInvocationArgument<*>>?, callback: (() -> Unit)? = null)
    {
        this.injectMethodCall<ReturnType>(this.ctx, args, callback = callback)
    }

    /**
     * Null args render as empty parentheses, e.g. path.method();
     */
    open fun call(callback: (() -> Unit)? = null) {
        this.call(null, callback)
    }

    operator fun invoke(args: List<EMJSInvocationArgument<*>>) = this.call(args)
    operator fun invoke(vararg args: EMJSInvocationArgument<*>) = this.call(args.toList())
    // Each value goes to JS as an optional object (JSON, or undefined for null)
    operator fun invoke(values: Array<*>, type: EMJSQueryInvocationReason) = this.call(values.map { EMJSInvocationArgument.optionalObjectValue(it) })


    private fun <MethodReturnType : ReturnType> invokeMethodTypedHandler(value: MethodReturnType, resultHandler: ((MethodReturnType) -> Unit)? = null) {
        resultHandler?.invoke(value)
    }

    internal fun invokeMethodHandler(value: ReturnType, resultHandler: ((ReturnType) -> Unit)? = null) {
        resultHandler?.invoke(value)
    }

    private fun <MethodReturnType : ReturnType> injectMethodCall(ctx: EMJSContextProtocol, args: List<EMJSInvocationArgument<*>>?, resultHandler: ((MethodReturnType) -> Unit)? = null, callback: (() -> Unit)? = null) {
        // Null args give empty text; e.g. key path AppBridge.__observerCallbacks, method onEvent
        // and args rendering 1 and 2 give AppBridge.__observerCallbacks.onEvent(1,2);
        val argString: String = args?.jsArgsListString ?: ""
        val evalString = "${this.targetObjectKeyPath}.${this.targetMethodName}(${argString});"
        // The two type checks are separate ifs, so a context of neither type evaluates nothing.
        if (ctx is EMJSJavaScriptCoreContext) {
            ctx.runAsync<MethodReturnType>(evalString, { scriptResult, error ->
                error?.let {
                    // Logs the error stack and returns, so neither the result handler nor the
                    // callback runs.
                    timber.log.Timber.e(error.stack())
                    return@runAsync
                }
                // A null result skips the handler. Callback runs after a successful result.
                scriptResult?.let {
                    resultHandler?.invoke(it as MethodReturnType)
                }
                callback?.invoke()
            }, object : TypeToken<MethodReturnType>() {}.type)
        }

        if (ctx is EMJSWebViewContext) {
            ctx.runAsyncWithEMJSError<MethodReturnType>(evalString, { scriptResult, error ->
                error?.let {
                    // This branch logs the error message rather than a stack, then skips handler
                    // and callback.
                    timber.log.Timber.e(error.message)
                    return@runAsyncWithEMJSError
                }
                scriptResult?.let {
                      resultHandler?.invoke(it as MethodReturnType)
                }
                // As in the JavaScriptCore branch, callback runs after a successful result here,
                // even when the result is null.
                callback?.invoke()
            }, object : TypeToken<MethodReturnType>() {}.type)
        }
    }

    private fun injectVoidMethodCall(ctx: EMJSContextProtocol, args: List<EMJSInvocationArgument<*>>?, resultHandler: ((EMJSVoidReturn) -> Unit)? = null) {

        // Held weakly so the pending script callback does not keep this function alive; if it has
        // been collected, the completion is skipped.
        val weakSelf = WeakReference<EMJSCallableJSFunction<ReturnType>>(this)
        // Unlike typed calls, the path is prefixed with global. and runs on any context kind
        // through runAsync.
        var evalString = "global.${this.targetObjectKeyPath}.${this.targetMethodName}("
        val argString: String
        if (args != null) {
            argString = args.jsArgsListString
        } else {
            argString = ""
        }
        evalString += argString
        evalString += ");"
        ctx.runAsync<Any>(evalString, { _, error ->
            if (error != null) {
                timber.log.Timber.e(error.stack())
            } else {
                // The void marker is handed to the generic handler in place of a ReturnType value
                val voidResult = EMJSVoidReturn() as ReturnType

                if (resultHandler != null) {
                    // The completion is cast to a ReturnType handler so it can go through
                    // invokeMethodHandler like typed results.
                    weakSelf.get()?.invokeMethodHandler(voidResult, resultHandler as (ReturnType) -> Unit)
                }
            }
        })
    }
}
