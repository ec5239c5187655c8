/*
 * Result whose value type is nullable, reusing EMJSPostMessageResult's value and valueSHA1.
 */
package com.welsarix.invocations.postmessageapi

open class EMJSPostMessageNullableResult<ResultType> : EMJSPostMessageResult<ResultType?>()
