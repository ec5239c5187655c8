/*
 * Named error messages exposed as extension properties on EMJSErrorMessage's companion, so callers
 * write EMJSErrorMessage.SHARED_INSTANCE_UNSET and so on. Each getter builds a new
 * EMJSErrorMessage on every access rather than caching one. The messages cover shared-engine
 * setup, engine init types and JavaScriptCore limits.
 */
package com.welsarix.errors

/**
 * EngineManager Error Messages
 */
public inline val EMJSErrorMessage.Companion.SHARED_INSTANCE_UNSET: EMJSErrorMessage
get() {
    // Triple-quoted text is not trimmed, so the message keeps its leading newline, its indentation
    // and its trailing whitespace.
    return EMJSErrorMessage(
        """
            shared EMJSEngine not initialized...
            remember to call `EMJSEngine.initSharedEngine(:)` or `EMJSEngine.setSharedEngine(:)`
            """
    )
}

/**
 * EngineManager Error Messages
 */
public inline val EMJSErrorMessage.Companion.INIT_CUSTOM_TYPE: EMJSErrorMessage
get() {
    return EMJSErrorMessage(
        """
        EMJSEngine can only be initialized with a `.custom` type if a context is injected
        use `EMJSEngine.init(customEngineType:withContext:)`
        """
    )
}

public inline val EMJSErrorMessage.Companion.INIT_UNSET_TYPE: EMJSErrorMessage
get() {
    return EMJSErrorMessage(
        """
        EMJSEngine can not be initialized with a `.unset` type
        """
    )
}

/**
 * JavaScriptCore Error Messages
 */
public inline val EMJSErrorMessage.Companion.JSC_WASM_UNSUPPORTED_ERROR: EMJSErrorMessage
get() {
    return EMJSErrorMessage(
        """
        JavaScriptCore Context can not load a `.wasm` script
        """
    )
}

public inline val EMJSErrorMessage.Companion.JSC_MESSAGE_HANDLERS_NOT_SET: EMJSErrorMessage
get() {
    return EMJSErrorMessage(
        """
        `webkit.messagehandlers` object is not initialized
        """
    )
}

/**
 * Returns the given message unchanged as a plain String, not as an EMJSErrorMessage, and does not
 * use the receiver.
 */
public inline fun EMJSErrorMessage.custom (message: String): String { return message }
