/*
 * Base class for a Kotlin handle to a JavaScript singleton. A subclass sets
 * singletonInstancePropName. __injectIntoContext then stores the context, builds
 * singletonInstanceJSFullPath from that name and calls the subclass's registrations().
 * jsObservable and jsFunction bind to that path and context, so they must run only after
 * injection, which includes inside registrations(); before that, ctx!! throws.
 */
package com.welsarix.services

import com.welsarix.context.EMJSContextProtocol
import com.welsarix.invocations.EMJSAppBridge_ROOT_PATH
import com.welsarix.invocations.functions.EMJSCallableJSFunction
import com.welsarix.invocations.functions.EMJSInvocationArgument
import com.welsarix.invocations.observables.EMJSObservable
import com.welsarix.invocations.properties.EMJSAsyncProperty

abstract class JSSingletonReference {

    private var ctx: EMJSContextProtocol? = null
    var singletonInstanceJSFullPath: String = ""
    var singletonProxyInstanceJSFullPath: String = ""
    open var singletonInstancePropName: String = ""

    abstract fun registrations()

    fun <ServiceMethodReturnType, ListenerType> jsObservable(propertyName: String): EMJSObservable<ServiceMethodReturnType, ListenerType> {
        val ctx = ctx!!
        return ctx.registerObservableJS(propertyName, singletonInstanceJSFullPath)
    }


    fun <ServiceMethodReturnType> jsProperty(propertyReference: EMJSAsyncProperty<ServiceMethodReturnType>?, propertyName: String) {
    }

    fun <ServiceMethodReturnType> jsFunction(functionName: String, args: List<EMJSInvocationArgument<*>>): EMJSCallableJSFunction<ServiceMethodReturnType> {
        return EMJSCallableJSFunction(functionName, singletonInstanceJSFullPath, args, ctx!!)
    }

    fun __injectIntoContext(ctx: EMJSContextProtocol) {
        this.ctx = ctx
        // The path is computed once, here, so singletonInstancePropName must already hold its
        // final value.
        singletonInstanceJSFullPath = EMJSAppBridge_ROOT_PATH(singletonInstancePropName)

        registrations()
    }

}
