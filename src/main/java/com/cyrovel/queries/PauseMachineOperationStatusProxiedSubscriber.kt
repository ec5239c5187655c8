/*
 * Forwards each MachinePauseRequest status update to a JavaScript function as a single argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import com.cyrovel.MachinePauseRequest

internal class PauseMachineOperationStatusProxiedSubscriber(private val aFunc: EMJSCallableJSFunction<EMJSVoidReturn>): Function2<MachinePauseRequest, String, Unit> {
    override fun invoke(pauseMachineOperationStatusValue: MachinePauseRequest, hash: String) {
        // The optional-object wrapper is used here even though the parameter type is non-null.
        aFunc.call(listOf(EMJSInvocationArgument.optionalObjectValue(pauseMachineOperationStatusValue)) )
    }
}
