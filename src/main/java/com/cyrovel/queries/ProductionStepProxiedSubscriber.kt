/*
 * Passes each production step update, which may be null, to a JavaScript function as one optional
 * object argument. Only the step value is sent.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.ProductionStep

internal class ProductionStepProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<ProductionStep?, String, Unit>{
    override fun invoke(step: ProductionStep?, hash: String) {
        aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(step)) )
    }
}
