/*
 * Describes a service call by service name, method name and parameter map, all set by the sole
 * constructor.
 */
package com.welsarix.invocations.postmessageapi

open class EMJSServiceCallMessage {

    open var serviceName:String = ""
    open var methodName:String = ""

    open var parameters:Map<String, Any> = mapOf()

    constructor(serviceNameStr: String, methodNameStr: String, paramDict: Map<String, Any>) {
        serviceName = serviceNameStr
        methodName = methodNameStr
        parameters = paramDict
    }
}
