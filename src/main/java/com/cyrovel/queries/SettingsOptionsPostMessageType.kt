/*
 * Gives Gson the full generic type EMJSPostMessage<SiteSettingsOptions> so message payloads
 * deserialize with their type.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.SiteSettingsOptions

class SettingsOptionsPostMessageType : TypeToken<EMJSPostMessage<SiteSettingsOptions>>() {}
