/*
 * Receives a service call message and forwards its "id" parameter to the parent service's
 * getMachineStatus. Nothing is forwarded if the message is null or an error came with it.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage
import kotlin.jvm.functions.Function3

class MachineServiceProxyRecordProxyRegistrations7(private val proxyRecord : MachineService.MachineServiceProxyRecord) : Function3<EMJSServiceCallMessage?, String, EMJSError?, Unit>{
    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {
        // A null message ends the call before the error is even checked.
        val msg = message ?: return
        if (e != null) {
            print("threw a EMJSError....  should probably do something about this or something")
            return
        }
        // A missing "id" gives null, and a value that is not a String makes the cast throw.
        this.proxyRecord.parent.getMachineStatus(msg.parameters["id"] as String?)
    }
}
