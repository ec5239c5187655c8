/*
 * Gives Gson the full generic type EMJSPostMessage<List<Site>> for deserializing site lists.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Site

class SiteListPostMessageType : TypeToken<EMJSPostMessage<List<Site>>>() {}
