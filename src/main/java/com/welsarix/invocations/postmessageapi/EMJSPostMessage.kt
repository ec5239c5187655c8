/*
 * Carries one message's identifier with either an optional result or an error.
 */
package com.welsarix.invocations.postmessageapi

import com.welsarix.errors.EMJSError

data class EMJSPostMessage<ResultType> (
        var identifier: String,
        var result: EMJSPostMessageResult<ResultType>?,
        var error: EMJSError?
)
