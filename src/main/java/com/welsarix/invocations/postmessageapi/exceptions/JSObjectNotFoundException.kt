/*
 * Exception whose message quotes the JSON search key that found no object.
 */
package com.welsarix.invocations.postmessageapi.exceptions

class JSObjectNotFoundException(jsonSearchKey: String) : kotlin.Exception("JSObject not found for key \"$jsonSearchKey\"")
