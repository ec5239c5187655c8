/*
 * Supplies the shared instance counter and renders argument lists as comma-joined JavaScript text,
 * e.g. rendered values 1 and 2 join as 1,2.
 */
package com.welsarix.invocations.functions

import com.welsarix.utils.EMJSInstanceCounter

var kEMJSCallableFunctionInstanceCounter = EMJSInstanceCounter()

val List<EMJSInvocationArgument<*>>.jsArgsListString: String
    get() {
        if (this.isEmpty()) {
            return ""
        }
        return this.map { it.stringValueForArg }.joinToString(",")
    }
