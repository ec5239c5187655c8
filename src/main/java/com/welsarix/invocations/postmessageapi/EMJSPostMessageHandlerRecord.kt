package com.welsarix.invocations.postmessageapi

import com.welsarix.context.EMJSJavaScriptCoreContext
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.utils.GsonUtils
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import kotlin.reflect.KClass
import timber.log.Timber

/// EMJSPostMessageHandlerRecord is an endpoint that we register for a message identifier
///
///     - Parses incoming string messages with Gson using typeToken
///     - Forwards the parsed EMJSPostMessage to its delegate together with
///       the JavaScriptCore or WebView context it belongs to
///

open class EMJSPostMessageHandlerRecord<ResultType> : Any {
// region Instance properties
    val identifier: String

    // this is the actual class record named EMJSPostMessage that can be parsed
    // from a JSON object
    var kClass: Class<EMJSPostMessage<ResultType>>

    // forwards any string messages to a closure; does nothing until setup() is called
    var onStringMessage: (String) -> Unit = { }

    // handler for binary messages; currently ignores them
    val onBinaryMessage: (ByteArray) -> Unit by lazy {
        val cb: (ByteArray) -> Unit = { }
        cb
    }

    // used when ctx is EMJSJavaScriptCoreContext
    var ctx: WeakReference<EMJSJavaScriptCoreContext>? = null

    // used when ctx is EMJSWebViewContext
    var wkCtx: WeakReference<EMJSWebViewContext>? = null

    /**
     * Throws when the delegate has been collected; the safe call in setup() does not guard against
     * that.
     */
    val delegate : EMJSPostMessageHandlerDelegate get() = _delegate?.get()!! as EMJSPostMessageHandlerDelegate
    var _delegate: WeakReference<Any>? = null

    var typeToken: Type

    var isArray: Boolean = false

// endregion Instance properties

// region Init
    @Suppress("UNCHECKED_CAST")
    constructor(identifier: String, delegate: EMJSPostMessageHandlerDelegate, messageObjectType: Class<EMJSPostMessage<ResultType>>, typeToken: Type, ctx: EMJSJavaScriptCoreContext) : super() {
        this.identifier = identifier
        this.kClass = messageObjectType
        // Only one of ctx and wkCtx is set, which tells setup() which read overload to call.
        this.ctx = WeakReference(ctx)
        this._delegate = WeakReference(delegate)
        this.typeToken = typeToken
    }

    @Suppress("UNCHECKED_CAST")
    constructor(identifier: String, delegate: EMJSPostMessageHandlerDelegate, messageObjectType: Class<EMJSPostMessage<ResultType>>, typeToken: Type, ctx: EMJSWebViewContext) : super() {
        this.identifier = identifier
        this.kClass = messageObjectType
        this.wkCtx = WeakReference(ctx)
        this._delegate = WeakReference(delegate)
        this.typeToken = typeToken
    }
// endregion Init

    inline fun <reified T : Any> kClassForAny(): KClass<T> = T::class

    inline fun <reified ResultType : Any, reified T : EMJSPostMessage<ResultType>> resultKlass(c : Class<T>): Class<ResultType> = ResultType::class.java

    // region Instance methods
    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> setup(messageObjectType: Class<EMJSPostMessage<T>>) {
        // The closure keeps only a weak link to the record, so holding onStringMessage does not
        // keep the record alive.
        val weakSelf = WeakReference<EMJSPostMessageHandlerRecord<*>?>(this)
        this.onStringMessage = { stringValue: String ->
            Timber.d("MessageHandler received stringValue: $stringValue")
            try {
                // Gson decodes with typeToken, so the kClass and the messageObjectType passed to
                // setup() play no part in parsing; a payload that does not match the token throws
                // and is caught below.
                val messageObjectValue = GsonUtils.toKotlinObject(this.typeToken,
                    stringValue) as EMJSPostMessage<Any?>?
                if (ctx != null && messageObjectValue != null) { // ctx
                    // The JavaScriptCore context wins when both are set; if it has been collected,
                    // get()!! throws and the message is dropped by the catch.
                    weakSelf.get()?.delegate?.read(ctx?.get()!!, messageObjectValue)
                } else if (wkCtx != null && messageObjectValue != null) {
                    // Reached only when ctx is null; a collected WebView context throws here the
                    // same way.
                    weakSelf.get()?.delegate?.read(wkCtx?.get()!!, messageObjectValue)
                } else {
                    // A JSON null, or a record with neither context set, ends up here.
                    Timber.d("Error: Failed to decode message...\n\n$stringValue")
                }
            } catch (ex: Exception) {
                // Any exception, including a delegate that has been collected, is only printed, so
                // a failing message never reaches the JavaScript side.
                ex.printStackTrace()
            }
        }
    }
// endregion Instance methods

}
