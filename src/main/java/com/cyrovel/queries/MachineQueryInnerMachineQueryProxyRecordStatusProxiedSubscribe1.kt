/*
 * Adapter that passes each MachineStatus value it receives to a JavaScript-callable function with
 * a void return.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.apimodels.MachineStatus

internal class MachineQueryInnerMachineQueryProxyRecordStatusProxiedSubscribe1 (
    private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>
) :
    ((MachineStatus, String) -> Unit) {
    override fun invoke(
        statusValue: MachineStatus,
        hash: String
    ) {
        // The argument list always has exactly one element. It is built with objectValue because
        // statusValue is non-null in this signature.
        this.aFunc.call(listOf(EMJSInvocationArgument.objectValue(statusValue)))
    }
}
