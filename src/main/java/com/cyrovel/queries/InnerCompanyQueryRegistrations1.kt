/*
 * Gson type token that captures EMJSPostMessage<Boolean>, so the payload type survives erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class InnerCompanyQueryRegistrations1 : TypeToken<EMJSPostMessage<Boolean>>()
