/*
 * Receives a decoded post message together with the context it came from.
 */
package com.welsarix.invocations.postmessageapi

import com.welsarix.context.EMJSContextProtocol

interface EMJSPostMessageHandlerDelegate {
    fun <HandlerResultType> read(ctx: EMJSContextProtocol, message: EMJSPostMessage<HandlerResultType?>)
}
