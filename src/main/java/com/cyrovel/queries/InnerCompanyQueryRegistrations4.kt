/*
 * Gson type token so that EMJSPostMessage payloads are read with their Company type.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Company

class InnerCompanyQueryRegistrations4 : TypeToken<EMJSPostMessage<Company>>()
