/*
 * Adapts a Kotlin callback that takes a nullable string and a hash into a call of the stored
 * JavaScript function.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn

internal class SessionQueryProxyRecordSiteProxiedSubscribe1(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): (String?,String) -> Unit {
	override fun invoke(s: String?, hash: String) {
		// The argument list always holds exactly one element, built from s. The hash is not passed
		// on.
		this.aFunc.call(listOf<EMJSInvocationArgument<out Any?>>(EMJSInvocationArgument.optionalStringValue(s)))
	}
}
