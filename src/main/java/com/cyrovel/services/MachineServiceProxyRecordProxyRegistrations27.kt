/*
 * Handles a posted service call by passing its id parameter to the parent service's selectMachine,
 * when the message is present and no error accompanies it.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations27(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            // The nullable cast forwards a missing id as null, while a non-String id throws
            // ClassCastException before selectMachine runs.
            proxyRecord.parent.selectMachine(message.parameters["id"] as String?)
        }
    }
}
