/*
 * Turns a JavaScript callback into a Kotlin function that takes a list of documents and a hash
 * string.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Document

class MachineDocumentsSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): kotlin.Function2<List<Document>, String, Unit> {
	override fun invoke(machineDocumentsValue: List<Document>, hash: String) {
		// The whole list goes across as one object argument, so there is one call per list rather
		// than one per document.
		this.aFunc.call(listOf(
			EMJSInvocationArgument.objectValue(machineDocumentsValue)
		))
	}
}
