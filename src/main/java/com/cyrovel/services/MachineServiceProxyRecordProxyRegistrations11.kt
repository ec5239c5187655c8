/*
 * Handles a posted service call by calling the parent service's endMachineStatusPoll, which takes
 * no parameters from the message.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations11(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    /**
     * The parent is reached only when a message arrives without an error; a null message is
     * ignored, and an error only prints a notice.
     */
    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            proxyRecord.parent.endMachineStatusPoll()
        }
    }
}
