/*
 * Adapts a JS function into a Kotlin listener that takes a map of locale message strings and a
 * hash, and calls the function with the whole map as one object argument.
 */
package com.cyrovel.queries

import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.functions.EMJSVoidReturn
import java.util.HashMap

class LocaleMessagesProxiedSubscribeCallback(val aFunc: EMJSCallableJSFunction<EMJSVoidReturn> ) : Function2<HashMap<String, String>, String, Unit> {
    override fun invoke(localeMessagesValue: HashMap<String, String>, hash: String) {
        return Unit.also {
            aFunc.call(listOf(
                    EMJSInvocationArgument.objectValue(localeMessagesValue)
            ))
        }
    }
}
