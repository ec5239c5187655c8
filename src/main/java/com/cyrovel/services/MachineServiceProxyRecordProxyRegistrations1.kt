/*
 * Handles a posted service call by passing its companyId parameter to the parent service's
 * getMachines, but only when a message is present and no error came with it.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations1(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        // A null message does nothing at all, and a non-null error is only printed, so the parent
        // is never reached.
        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            proxyRecord.parent.getMachines(message.parameters["companyId"] as String?)
        }
    }
}
