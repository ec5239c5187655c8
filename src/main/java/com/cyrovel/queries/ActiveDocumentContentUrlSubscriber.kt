/*
 * Turns a JavaScript callback into a two-argument Kotlin function that receives a machine document
 * URL and a hash string.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MachineDocumentUrl

class ActiveDocumentContentUrlSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): kotlin.Function2<MachineDocumentUrl, String, Unit> {
	override fun invoke(activeDocumentContentUrlValue: MachineDocumentUrl, hash: String) {
		// Only the URL is passed on, as a single object argument.
		this.aFunc.call(listOf(
			EMJSInvocationArgument.objectValue(activeDocumentContentUrlValue)
		))
	}
}
