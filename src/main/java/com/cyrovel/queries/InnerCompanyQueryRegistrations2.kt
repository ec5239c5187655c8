/*
 * Gson type token that keeps EMJSPostMessage's Boolean payload type available at runtime.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage

class InnerCompanyQueryRegistrations2 : TypeToken<EMJSPostMessage<Boolean>>()
