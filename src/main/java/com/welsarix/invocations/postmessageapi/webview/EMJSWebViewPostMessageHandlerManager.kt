/*
 * Routes postMessage calls from page script in an Android WebView to native handlers registered by
 * identifier. Construction attaches the manager to the WebView as a JavaScript interface.
 * Registering an identifier runs page script that adds a handler for it, then builds a handler
 * record that is kept in messageHandlerCallbackMap. When page code calls postMessage, the manager
 * looks up that record and hands it the raw payload string. Closure registration first wraps a
 * lambda in a handler object, and remove drops the identifier from all three maps.
 */
package com.welsarix.invocations.postmessageapi.webview

import android.webkit.JavascriptInterface
import com.welsarix.context.EMJSContextProtocol
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.EMJSContextManagerBase
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSPostMessageClosure
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerDelegate
import com.welsarix.invocations.postmessageapi.EMJSPostMessageHandlerRecord
import org.liquidplayer.javascript.JSContext
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import kotlin.reflect.KClass

class EMJSWebViewPostMessageHandlerManager(context: WeakReference<EMJSContextProtocol>):EMJSContextManagerBase(context) {

    override val rootHandlersKeyPath : String = "webkit.messageHandlers"
    override val managerKeyPathIdentifier: String = "__postMessageHandlerManagerJS__"
    override val callbackHandlerKeyPathIdentifier: String = managerKeyPathIdentifier

    private val dummyHandlerBlock: (Any) -> Unit = { _ -> }

    var jscCtx: WeakReference<JSContext>? = null

    /**
     * Maps each identifier to the delegate passed at registration.
     */
    var messageHandlerMap: HashMap<String, Any> = hashMapOf()
    /**
     * Holds only the wrappers built by registerClosurePostMessageHandler, keyed by identifier.
     */
    var messageClosureHandlerMap: HashMap<String, Any> = hashMapOf()
    /**
     * Maps each identifier to its handler record; postMessage dispatches only through this map.
     */
    var messageHandlerCallbackMap: HashMap<String, Any> = hashMapOf()

    var webViewCtx: WeakReference<EMJSWebViewContext>? = null

    init {
        // The cast is unchecked, so a context of another type fails with ClassCastException only
        // where it is used as an EMJSWebViewContext.
        webViewCtx = context as WeakReference<EMJSWebViewContext>
        val webView = (context.get() as EMJSWebViewContext?)?.webView?.get()
        // Page script reaches this object's annotated methods as window.EMJSAndroidWebViewBridge;
        // if the context or WebView is already gone, no bridge is added.
        webView?.addJavascriptInterface(this, "EMJSAndroidWebViewBridge")
    }

    fun <HandlerResultType> registerPostMessageHandler(
        handler: EMJSPostMessageHandlerDelegate,
        identifier: String,
        typeToken: Type,
    ): EMJSPostMessageHandlerRecord<HandlerResultType>? {
        val callback = injectPostMessageFunction(identifier, handler, EMJSPostMessage::class.java as Class<EMJSPostMessage<HandlerResultType>>, typeToken)
        callback?.let {
            // Registering the same identifier again overwrites both entries, so later messages go
            // to the new record.
            messageHandlerMap[identifier] = handler
            messageHandlerCallbackMap[identifier] = callback
        }

        return callback
    }

    fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type,
    ): EMJSPostMessageClosure<HandlerResultType> {
        val closureHandler =
            EMJSPostMessageClosure<HandlerResultType>(identifier, this.webViewCtx?.get()!!, handler)
        messageClosureHandlerMap[identifier] = closureHandler
        this.registerPostMessageHandler<HandlerResultType>(closureHandler, identifier, typeToken)

        return closureHandler
    }



    /**
     * After this, postMessage with that identifier finds no record and does nothing.
     */
    fun remove(identifier:String){
        this.deletePostMessageFunction(identifier)
        messageHandlerMap.remove(identifier)
        messageClosureHandlerMap.remove(identifier)
        messageHandlerCallbackMap.remove(identifier)
    }

    fun <HandlerResultType> injectPostMessageFunction(
        identifier: String,
        handler: EMJSPostMessageHandlerDelegate,
        resultType: Class<EMJSPostMessage<HandlerResultType>>,
        typeToken:Type
    ): EMJSPostMessageHandlerRecord<HandlerResultType>{
        // webViewCtx wraps the same reference as context, so if it has been cleared the script is
        // skipped and the !! below throws; the async result and error are ignored.
        this.webViewCtx?.get()?.let { ctx->
            ctx.runAsyncWithEMJSError<Any>("""
            (function (){
              console.log("adding $identifier postMessage handler for android webview...");
              window.EMJSAppBridge.__messageHandlerManagerJS__.constructor
                .addPostMessageHandlerForIdentifier("${identifier}")
            })()
            """,{ iden, err -> }, typeToken )
        }

        // setup runs before the record is returned, so the record is configured before it is
        // stored or receives messages.
        return EMJSPostMessageHandlerRecord(identifier, handler,resultType, typeToken, this.context.get()!! as EMJSWebViewContext)
            .also {
                it.setup(resultType)
            }
    }

    private fun deletePostMessageFunction(identifier:String){
        this.rootHandlersKeyPath

    }

    /**
     * Android invokes this on a background thread, not the main thread; an identifier with no
     * record, or a record with no string handler, drops the payload.
     */
    @JavascriptInterface
    fun postMessage(identifier: String, payload:String){
        (this.messageHandlerCallbackMap[identifier] as? EMJSPostMessageHandlerRecord<*>)?.onStringMessage?.invoke(payload)
    }

    /**
     * Returns the KClass of the reified type argument, so callers must name a concrete type.
     */
    private inline fun <reified T : Any> kClassForAny(): KClass<T> {
        return T::class
    }



    fun tearDown(ctx: EMJSContextProtocol) {

    }

    /**
     * Also callable from page script, returning the same fixed name as EMJSPostMessageDispatch.
     */
    @JavascriptInterface
    override fun toString(): String {
        return "EMJSPostMessageDispatch"
    }
}
