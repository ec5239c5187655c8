/*
 * Adapter that passes each LifeWarranty value it receives, which may be null, to a
 * JavaScript-callable function with a void return.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.LifeWarranty

internal class MachineQueryInnerMachineQueryProxyRecordWarrantyProxiedSubscribe1 (
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>
) :
    ((LifeWarranty?, String) -> Unit) {
    override fun invoke(
        warranty: LifeWarranty?,
        hash: String
    ) {
        // optionalObjectValue is used because warranty is nullable, so a null warranty is still
        // sent as the single argument.
        this.aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(warranty)))

    }
}
