/*
 * Adapts a result callback to the post-message delegate interface, remembering the identifier and
 * a weak reference to either a JavaScriptCore or a WebView context. When a message is read, its
 * result value and hash, or else its error, are cast and forwarded to the callback.
 */
package com.welsarix.invocations.postmessageapi

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.context.EMJSJavaScriptCoreContext
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.errors.EMJSError
import java.lang.ref.WeakReference

open class EMJSPostMessageClosure<HandlerResultType>(identifier: String) : EMJSPostMessageHandlerDelegate {

    /**
     * Set only by the secondary constructors, so building with the primary one alone leaves it
     * unset and reading it throws.
     */
    lateinit var identifier: String
    var ctx: WeakReference<EMJSJavaScriptCoreContext>? = null
    private var handler: ((HandlerResultType?, String, EMJSError?) -> Unit)? = null
    var wkCtx: WeakReference<EMJSWebViewContext>? = null

    constructor(identifier: String, context: EMJSJavaScriptCoreContext, handler: (HandlerResultType?, String, EMJSError?) -> Unit) : this(identifier) {
        this.identifier = identifier
        this.ctx = WeakReference(context)
        this.handler = handler
    }
    constructor(identifier: String, context: EMJSWebViewContext, handler: (HandlerResultType?, String, EMJSError?) -> Unit) : this(identifier) {
        this.identifier = identifier
        this.wkCtx = WeakReference(context)
        this.handler = handler
    }

    @Suppress("UNCHECKED_CAST")
    override fun <ResultType> read(ctx: EMJSContextProtocol, message: EMJSPostMessage<ResultType?>) {
        // Both branches forward the value, its hash and any error; a missing result falls back to
        // an error-only call, and when there is neither, nothing is called.
        when (message.result) {
            is EMJSPostMessageNullableResult<*> -> (message.result as? EMJSPostMessageNullableResult<ResultType?>)?.let {
                this.handler?.invoke(it.value as HandlerResultType?, it.valueSHA1, message.error)
            }
            else -> message.result?.let {
                this.handler?.invoke(it.value as HandlerResultType?, it.valueSHA1, message.error)
            } ?: message.error?.let {
                this.handler?.invoke(null, "", it)
            }
        }
    }
}

typealias EMJSPostMessageClosureElementType = EMJSPostMessageClosure<Any>
