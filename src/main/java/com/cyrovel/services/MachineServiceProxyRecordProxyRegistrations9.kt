/*
 * Receives a service call message and forwards its id and two interval parameters to the parent
 * service's pollMachineStatus. Nothing is forwarded if the message is null or an error came with
 * it.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import kotlin.jvm.functions.Function3

class MachineServiceProxyRecordProxyRegistrations9(private val proxyRecord : MachineService.MachineServiceProxyRecord) : Function3<EMJSServiceCallMessage?, String, EMJSError?, Unit>{
    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {
        val msg = message ?: return
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        // "initialInterval" and "maxInterval" are cast to non-null Float, so the cast throws if
        // either is absent or not a Float.
        this.proxyRecord.parent.pollMachineStatus(msg.parameters["id"] as String?, msg.parameters["initialInterval"] as Float, msg.parameters["maxInterval"] as Float)
    }
}
