/*
 * Adapts a Kotlin callback that takes a nullable UserRole and a hash into a call of the stored
 * JavaScript function.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.UserRole

internal class SessionQueryProxyRecordUserRoleProxiedSubscribe1(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): (UserRole?,String) -> Unit {
	override fun invoke(role: UserRole?, hash: String) {
		// The role is wrapped as an optional object value and is the only argument. The hash is
		// not passed on.
		this.aFunc.call(listOf<EMJSInvocationArgument<out Any?>>(EMJSInvocationArgument.optionalObjectValue(role)))
	}
}
