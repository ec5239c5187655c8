/*
 * Turns a JavaScript callback into a Kotlin function that takes a document and a hash string.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.Document

class ActiveDocumentSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): kotlin.Function2<Document, String, Unit> {
	override fun invoke(activeDocumentValue: Document, hash: String) {
		// The JavaScript function gets one argument: the document, wrapped as an object.
		this.aFunc.call(listOf(
			EMJSInvocationArgument.objectValue(activeDocumentValue)
		))
	}
}
