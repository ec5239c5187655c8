/*
 * Holds an optional value and a valueSHA1 string, empty until set.
 */
package com.welsarix.invocations.postmessageapi

open class EMJSPostMessageResult<ResultType> {
    open var value: ResultType? = null
    open var valueSHA1: String = ""
}
