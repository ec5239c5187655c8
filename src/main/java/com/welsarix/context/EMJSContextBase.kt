/*
 * Base implementation of the JavaScript context protocol that holds the context's identifier, its
 * user scripts and its post-message handlers in insertion-ordered maps. The logging helpers tag
 * each message with contextIdentifier and pass it to the optional debug logger. Set debugLogger
 * and the identifier first, because they decide whether a message is logged and how it is
 * labelled. runInBGThread starts a plain new thread. The post-message registration and removal
 * defaults change no state.
 */
package com.welsarix.context

import com.welsarix.errors.EMJSError
import com.welsarix.errors.EMJSErrorMessage
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerRecord
import com.welsarix.invocations.properties.EMJSAsyncProperty
import com.welsarix.logger.EMJSDebugLogger
import com.welsarix.scripts.EMJSUserScript
import java.lang.reflect.Type
import java.util.LinkedHashMap
import org.liquidplayer.javascript.JSError

open class EMJSContextBase: EMJSContextProtocol {
    /**
     * Defaults to "Unset" and is the first argument of every logging call below, so logs show that
     * label until a value is assigned.
     */
    override var contextIdentifier: String = "Unset"
    /**
     * Insertion order is kept; the keys are the identifiers that scriptExists checks.
     */
    override var userScripts: MutableMap<String, EMJSUserScript> = LinkedHashMap()
    /**
     * Keyed by handler identifier; nothing in this class adds to or removes from it.
     */
    override var messageHandlers: MutableMap<String, EMJSPostMessageHandlerDelegate> = LinkedHashMap()

    /**
     * Typed as Any so any object can be assigned, but only an EMJSDebugLogger is ever used,
     * through debugLogger_.
     */
    open var debugLogger: Any? = null

    fun scriptExists(identifier: String): Boolean {
        return this.userScripts.containsKey(identifier)
    }

    override fun <ResultType> runAsyncWithEMJSError(
        script: String,
        complete: (ResultType?, EMJSError?) -> Unit,
        returnTypeToken: Type?
    ) {
        TODO("not implemented")
    }

    override fun <ResultType> runAsync(script: String, complete: (ResultType?, JSError?) -> Unit, returnTypeToken: Type?) {
        TODO("not implemented")
    }

    override fun <ResultType> runSync(script: String): Pair<ResultType?, JSError?> {
        TODO("not implemented")
    }

    /**
     * Base default ignores its arguments and returns null, so callers of this class get no record.
     */
    override fun <ResultType> registerPostMessageHandler(handler: EMJSPostMessageHandlerDelegate, identifier: String,
                                                         typeToken: Type): EMJSPostMessageHandlerRecord<ResultType>? {
        return null
    }

    /**
     * Base default leaves userScripts and messageHandlers untouched.
     */
    override fun remove(identifier: String) {
        return
    }

    /**
     * Base default leaves messageHandlers untouched.
     */
    override fun <ResultType> remove(messageHandler: EMJSPostMessageClosure<ResultType>) {
        return
    }

    override fun add(userScript: EMJSUserScript, callback: () -> Unit) {
        TODO("not implemented")
    }

    override fun <HandlerResultType> registerAsyncPropertyJS(propName: String, keyPath: String): EMJSAsyncProperty<HandlerResultType> {
        TODO("not implemented")
    }

    override fun <HandlerResultType> removeAsyncProperty(property: EMJSAsyncProperty<HandlerResultType>) {
        TODO("not implemented")
    }

    override fun <HandlerResultType> registerCallableJS(
        functionName: String,
        keyPath: String,
        argumentSignature: List<EMJSInvocationArgument<*>>
    ): EMJSCallableJSFunction<HandlerResultType> {
        TODO("not implemented")
    }

    override fun <HandlerResultType> removeCallableFunction(functionHandle: EMJSCallableJSFunction<HandlerResultType>) {
        TODO("not implemented")
    }

    override fun <HandlerResultType, ListenerType>registerObservableJS(
        propertyName: String,
        keyPath: String
    ): EMJSObservable<HandlerResultType, ListenerType> {
        TODO("not implemented")
    }

    override fun <HandlerResultType, ListenerType> removeObservable(observable: EMJSObservable<HandlerResultType, ListenerType>) {
        TODO("not implemented")
    }

    override fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type
    ): EMJSPostMessageClosure<HandlerResultType> {
        TODO("not implemented")
    }

    /**
     * Each call creates and starts a new thread; the runnable runs alongside the caller and
     * nothing waits for it.
     */
    override fun runInBGThread(runnable: Runnable) {
        Thread(runnable).start()
    }

    /**
     * Re-evaluated on every access, so a logger assigned later takes effect on the next logging
     * call; a value of any other type reads as null.
     */
    private val debugLogger_: EMJSDebugLogger? get() = debugLogger as? EMJSDebugLogger

    // Logging is skipped when no EMJSDebugLogger is set
    fun fatalJSError(message: EMJSErrorMessage, error: JSError? = null) {
        // The error argument defaults to null, so callers can report with a message alone.
        debugLogger_?.fatalJSError(contextIdentifier, message, error)
    }

    fun logJSError(message: EMJSErrorMessage, error: JSError? = null) {
        // Same forwarding as fatalJSError, but routed to the logger's jsErrorLog.
        debugLogger_?.jsErrorLog(contextIdentifier, message, error)
    }

    fun logJSDebug(message: EMJSErrorMessage) {
        // Debug and plain logs take only a message and never forward a JSError.
        debugLogger_?.jsDebugLog(contextIdentifier, message)
    }

    fun logJS(message: EMJSErrorMessage) {
        // Forwards to jsLog, tagged with the current contextIdentifier.
        debugLogger_?.jsLog(contextIdentifier, message)
    }
}
