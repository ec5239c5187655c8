/*
 * Handles a posted service call by passing its id parameter to the parent service's
 * getMachineLifeWarranty, provided the message is non-null and carries no error.
 */
package com.cyrovel.services

import com.welsarix.errors.EMJSError
import com.welsarix.invocations.postmessageapi.EMJSServiceCallMessage

class MachineServiceProxyRecordProxyRegistrations23(
        private val proxyRecord: MachineService.MachineServiceProxyRecord
) : (EMJSServiceCallMessage?, String, EMJSError?) -> Unit {

    override fun invoke(message: EMJSServiceCallMessage?, hash: String, e: EMJSError?) {

        if (message != null) {
            if(e != null) {
                System.out.print("threw a EMJSError....  should probably do something about this or something")
                return
            }

            // Because the cast is nullable, an absent id arrives at the parent as null; a value of
            // another type throws ClassCastException instead.
            proxyRecord.parent.getMachineLifeWarranty(message.parameters["id"] as String?)
        }
    }
}
