/*
 * A Gson TypeToken subclass that keeps the full type EMJSPostMessage<EMJSQuerySubscriptionMessage>
 * at runtime despite generic erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.welsarix.invocations.postmessageapi.EMJSQuerySubscriptionMessage

internal class MachineQueryInnerMachineQueryProxyRecordProxyRegistrations6 : TypeToken<EMJSPostMessage<EMJSQuerySubscriptionMessage>>() {
}
