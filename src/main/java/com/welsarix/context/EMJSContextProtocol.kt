/*
 * Declares the contract a JavaScript context offers to native code: running scripts synchronously
 * or through a background thread, loading user scripts, and registering or removing bridges for
 * observables, post-message handlers, async properties and callable functions. Each register
 * method returns a handle object, and the matching remove method takes that handle back.
 * Post-message handlers can also be removed by identifier. Async variants report through a
 * completion callback instead of a return value.
 */
package com.welsarix.context

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerRecord
import com.welsarix.invocations.properties.EMJSAsyncProperty
import com.welsarix.scripts.EMJSUserScript

import java.lang.reflect.Type

import kotlin.Pair

import org.liquidplayer.javascript.JSError

interface EMJSContextProtocol {
    //protocol
    fun <ReturnType> runSync(script: String): Pair<ReturnType?, JSError?>

    /**
     * The JavaScriptCore implementation's runAsync hands all of its evaluation work to this
     * method.
     */
    fun runInBGThread(runnable: Runnable)

    /**
     * Same shape as runAsync, but the completion receives an EMJSError instead of a raw JSError.
     */
    fun <ReturnType> runAsyncWithEMJSError(
        script: String,
        complete: (result: ReturnType?, error: EMJSError?) -> Unit,
        returnTypeToken: Type? = null
    )

    /**
     * returnTypeToken names the type the result is decoded into; in EMJSJavaScriptCoreContext a
     * null token means complete always gets a null result.
     */
    fun <ReturnType> runAsync(
        script: String,
        complete: (result: ReturnType?, error: JSError?) -> Unit,
        returnTypeToken: Type? = null
    )

    /**
     * Keyed by EMJSUserScript.identifier; EMJSJavaScriptCoreContext.add writes entries here.
     */
    var userScripts: MutableMap<String, EMJSUserScript>
    var messageHandlers: MutableMap<String, EMJSPostMessageHandlerDelegate>
    var contextIdentifier: String

    fun add(
        userScript: EMJSUserScript,
        callback: () -> Unit
    )

    fun <HandlerResultType, ListenerType> registerObservableJS(
        propertyName: String,
        keyPath: String
    ): EMJSObservable<HandlerResultType, ListenerType>

    fun <HandlerResultType, ListenerType> removeObservable(
        observable: EMJSObservable<HandlerResultType, ListenerType>
    )

    /**
     * The result is nullable here, while EMJSJavaScriptCoreContext overrides it with a non-null
     * record type.
     */
    fun <HandlerResultType> registerPostMessageHandler(
        handler: EMJSPostMessageHandlerDelegate,
        identifier: String,
        typeToken: Type
    ): EMJSPostMessageHandlerRecord<HandlerResultType>?

    fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type
    ): EMJSPostMessageClosure<HandlerResultType>

    fun <HandlerResultType> remove(messageHandler: EMJSPostMessageClosure<HandlerResultType>)

    /**
     * The closure overload above resolves to this call in EMJSJavaScriptCoreContext, so both
     * overloads act on the same identifier.
     */
    fun remove(identifier: String)

    fun <HandlerResultType> registerAsyncPropertyJS(
        propName: String,
        keyPath: String
    ): EMJSAsyncProperty<HandlerResultType>

    fun <HandlerResultType> removeAsyncProperty(
        property: EMJSAsyncProperty<HandlerResultType>
    )

    fun <HandlerResultType> registerCallableJS(
        functionName: String,
        keyPath: String,
        argumentSignature: List<EMJSInvocationArgument<*>>
    ): EMJSCallableJSFunction<HandlerResultType>

    fun <HandlerResultType> removeCallableFunction(
        functionHandle: EMJSCallableJSFunction<HandlerResultType>
    )
}
