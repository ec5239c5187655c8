/*
 * Turns a JavaScript callback into a Kotlin function that takes an optional document and a hash
 * string.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Document

class MachineSparePartsSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): kotlin.Function2<Document?, String, Unit> {
	override fun invoke(document: Document?, hash: String) {
		// A null document is forwarded too, wrapped as an optional object argument.
		this.aFunc.call(listOf(
			EMJSInvocationArgument.optionalObjectValue(document)
		))
	}
}
