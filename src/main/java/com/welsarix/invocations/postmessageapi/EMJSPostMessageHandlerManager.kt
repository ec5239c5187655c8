package com.welsarix.invocations.postmessageapi

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.context.EMJSJavaScriptCoreContext
import com.welsarix.errors.EMJSError
import com.welsarix.invocations.EMJSContextManagerBase
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.utils.injectNewObjectInContext
import com.welsarix.utils.jsValueForKeyPath

import java.lang.ref.WeakReference
import java.lang.reflect.Type

import kotlin.reflect.KClass

import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSFunction
import org.liquidplayer.javascript.JSObject

import timber.log.Timber

class EMJSPostMessageHandlerManager(context: WeakReference<EMJSContextProtocol>) : EMJSContextManagerBase(context) {

    override val rootHandlersKeyPath = "webkit.messageHandlers"
    override val managerKeyPathIdentifier = "__postMessageHandlerManagerJS__"
    /**
     * Shares its value with managerKeyPathIdentifier, so both getters return the same key path.
     */
    override val callbackHandlerKeyPathIdentifier = "__postMessageHandlerManagerJS__"
    // No-op block that replaces the postMessage function of a removed handler
    private val dummyHandlerBlock = fun(message: Any) = Unit


    private val JSON_KEY_POST_MESSAGE = "postMessage"

    var messageHandlerMap = HashMap<String, Any>()
    var messageClosureHandlerMap = HashMap<String, Any>()
    var messageHandlerCallbackMap = HashMap<String, Any>()

    private val messageHandlerPathParts =
            "window.webkit.messageHandlers".split(".")

    /**
     * Throws if the context reference is null or already cleared, and the cast requires the
     * context to be an EMJSJavaScriptCoreContext; only the JSContext itself is held weakly.
     */
    var jscCtx: WeakReference<JSContext>? = context?.get()!!.let {
        WeakReference<JSContext>((it as EMJSJavaScriptCoreContext).jsContext)
    }
    private lateinit var jsObjectCache: EMJSObjectCache
    private var handlerObj: JSObject? = null

    init {
        jsObjectCache = EMJSObjectCache(jscCtx)
        // Runs in init so webkit.messageHandlers exists in the context before any handler is
        // injected.
        this.injectMessageHandlersRootObject()
    }

    fun <ReturnType : Any> registerCallableJS(functionName: String, keyPath: String, argumentSignature: List<EMJSInvocationArgument<*>>): EMJSCallableJSFunction<ReturnType> =
        EMJSCallableJSFunction(functionName, keyPath, argumentSignature, this.context?.get()!!)

    fun tearDown(ctx: EMJSContextProtocol) {
        // Copies the keys first because remove() mutates messageHandlerMap while it is being
        // walked, which would otherwise fail during iteration.
        messageHandlerMap.keys.toList().forEach(::remove)
    }

    private inline fun <reified T : Any> kClassForAny(): KClass<T>
            = Any::class as KClass<T>

    private fun injectMessageHandlersRootObject() =
        injectNewObjectInContext(this.jscCtx?.get()!!, rootHandlersKeyPath)

    /*!
     * Register a new post message handler.
     * This will map the handler method to a javascriptcore handler function
     * @param identifier The identifier the handler is registered under.
     * @param handler A handler class conforming to {@link EMJSPostMessageHandlerDelegate EMJSPostMessageHandlerDelegate}
     * @return The completed handler record {@link EMJSPostMessageHandlerRecord EMJSPostMessageHandlerRecord}
     */
    @Throws
    fun <HandlerResultType> registerPostMessageHandler(
        handler: EMJSPostMessageHandlerDelegate,
        identifier: String,
        typeToken: Type
    ): EMJSPostMessageHandlerRecord<HandlerResultType> {

        val jsOb = this.jscCtx?.get()!!.toObject()

        // Only logs; registration continues even when the root handlers property is absent.
        if (jsOb.property(rootHandlersKeyPath) == null)
        {
            Timber.d("Message handler not set!!!!")
        }

        val record = this.injectPostMessageFunction<HandlerResultType>(
            identifier,
            handler,
            EMJSPostMessage::class.java as Class<EMJSPostMessage<HandlerResultType>>,
            typeToken
        )

        // Both maps are keyed by identifier, so registering an identifier again overwrites the
        // earlier handler and record.
        if (record != null) {
            messageHandlerMap.put(identifier, handler)
            messageHandlerCallbackMap.put(identifier, record)
        }

        return record
    }

    /*!
     * Registers a postMessageHandler using a closure
     * @param identifier The identifier for the post message
     * @return The resulting closure object. {@link EMJSPostMessageClosure EMJSPostMessageClosure}
     */
    @Throws
    fun <HandlerResultType> registerClosurePostMessageHandler(
        identifier: String,
        handler: (HandlerResultType?, String, EMJSError?) -> Unit,
        typeToken: Type
    ): EMJSPostMessageClosure<HandlerResultType> {
        // Convert to a closure.

        val closure = EMJSPostMessageClosure<HandlerResultType>(identifier, this.context?.get()!! as EMJSJavaScriptCoreContext, handler)
        // Stored before registration so remove() and tearDown() also drop the closure entry.
        messageClosureHandlerMap.put(identifier, closure)

        // Registers the closure for postMessage
        registerPostMessageHandler<HandlerResultType>(closure, identifier, typeToken)

        return closure
    }

    /*!
    * Remove a post message handler by `identifier`
    * @param identifier The identifier to remove
    * @return Void
    */
    fun remove(identifier: String) {
        // The JS side is detached first so no more messages reach a handler that is being dropped
        // from the maps.
        deletePostMessageFunction(identifier)
        messageHandlerMap.remove(identifier)
        messageClosureHandlerMap.remove(identifier)
        messageHandlerCallbackMap.remove(identifier)
    }

    /*!
     * Creates a new post message function based on supplied parameters
     * @param identifier Function identifier
     * @param handler Handler delegate of type EMJSPostMessageHandlerDelegate
     * @return Void
     */
    @Throws
    fun <HandlerResultType> injectPostMessageFunction(
        identifier: String,
        handler: EMJSPostMessageHandlerDelegate,
        resultType: Class<EMJSPostMessage<HandlerResultType>>,
        typeToken: Type
    ): EMJSPostMessageHandlerRecord<HandlerResultType> {

        val handlerRecord = EMJSPostMessageHandlerRecord<HandlerResultType>(
            identifier,
            handler,
            resultType,
            typeToken,
            this.context?.get()!! as EMJSJavaScriptCoreContext
        )
        // setup must run before onStringMessage is read, since that block is captured in the JS
        // function below.
        handlerRecord.setup(resultType)

        val handlerBlock = handlerRecord.onStringMessage

        // Script calls to handlers.<identifier>.postMessage(message) reach the record's string
        // callback through this function.
        val injectBlock = object : JSFunction(jscCtx?.get()!!, JSON_KEY_POST_MESSAGE){
            fun postMessage(message: String) {
                handlerBlock(message)
            }
        }

        val jsObj = this.jscCtx?.get()!!.toObject()
        // Resolves window.webkit.messageHandlers through the object cache, giving the container
        // that each identifier is attached to.
        val jsObjectReturn = jsObjectCache.getJSObjectFromPath(jsObj, messageHandlerPathParts)
        // Only the first registration of an identifier installs a JS object; a repeat registration
        // leaves the existing postMessage function bound to the earlier record, though the new
        // record is still returned and stored in the maps.
        if (!jsObjectReturn.hasProperty(identifier)) {
            // handlerObj keeps only the most recently injected handler object; earlier ones stay
            // reachable only through the JS tree.
            this.handlerObj = JSObject(this.jscCtx?.get()!!)
            handlerObj?.property(JSON_KEY_POST_MESSAGE, injectBlock)
            jsObjectReturn.property(identifier, handlerObj)
        }
        return handlerRecord
    }

    /*!
    * Deletes a post message function based on supplied parameters
    * @param identifier Function identifier
    * @return Void
    */
    private fun deletePostMessageFunction(identifier: String) {
        // The lookup path starts at global.window, while registration walks
        // window.webkit.messageHandlers from the context's global object.
        val keyPath = "global.window.${this.rootHandlersKeyPath}"
        keyPath.jsValueForKeyPath(jscCtx?.get()!!)?.toObject()?.let {
            if (!it.isUndefined && !it.isNull)
            {
                if (it.hasProperty(identifier)) {
                    val handlerOb = it.property(identifier).toObject()
                    if (handlerOb.hasProperty(JSON_KEY_POST_MESSAGE)) {
                        // The postMessage property is swapped for a no-op before deletion, so a
                        // script still holding a reference to the old handler object stops
                        // reaching the native record.
                        handlerOb.property(JSON_KEY_POST_MESSAGE, dummyHandlerBlock)

                        // Remove root object.
                        "global.window.${this.rootHandlersKeyPath}".jsValueForKeyPath(jscCtx?.get()!!)?.toObject()?.let {
                            it.deleteProperty(identifier)
                        }
                    }
                }
            }
        }
    }
}
