/*
 * Handles a posted service call by passing its id, initialInterval and maxInterval parameters to
 * the parent service's pollMachineVirtualHMI, if the message is present and arrived without an
 * error.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations17(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            // Only id uses a nullable cast; both intervals are cast to a non-null Float, so a
            // missing, null or non-Float interval throws here before the parent is called.
            proxyRecord.parent.pollMachineVirtualHMI(message.parameters["id"] as String?, message.parameters["initialInterval"] as Float, message.parameters["maxInterval"] as Float)
        }
    }
}
