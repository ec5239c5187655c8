/*
 * Adapter that passes each MachineHmi value it receives, which may be null, to a
 * JavaScript-callable function with a void return.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.MachineHmi

internal class MachineQueryInnerMachineQueryProxyRecordVirtualHMIProxiedSubscribe1 (
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>
) :
    ((MachineHmi?, String) -> Unit) {
    override fun invoke(
        hmi: MachineHmi?,
        hash: String
    ) {
        // optionalObjectValue is used because hmi is nullable, so a null HMI is still sent as the
        // single argument.
        this.aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(hmi)))
    }
}
