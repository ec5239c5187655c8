/*
 * Gson type token for EMJSPostMessage<List<Company>>, which keeps both nested generic types
 * despite erasure.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Company

class InnerCompanyQueryRegistrations3 : TypeToken<EMJSPostMessage<List<Company>>>()
