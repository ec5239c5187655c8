/*
 * Handles a posted service call by passing its companyId and interval parameters to the parent
 * service's pollMachines, when the message is present and carries no error.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations3(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            // companyId may be missing and is then passed as null, but interval is cast to a
            // non-null Float, so a missing, null or non-Float interval throws here.
            proxyRecord.parent.pollMachines(message.parameters["companyId"] as String?, message.parameters["interval"] as Float)
        }
    }
}
