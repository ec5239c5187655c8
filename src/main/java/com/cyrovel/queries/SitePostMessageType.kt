/*
 * Gives Gson the full generic type EMJSPostMessage<Site> for deserializing single-site messages.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Site

class SitePostMessageType : TypeToken<EMJSPostMessage<Site>>() {}
