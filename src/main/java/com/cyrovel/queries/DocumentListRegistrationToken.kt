/*
 * Captures EMJSPostMessage<List<Document>>, including the list's element type, for Gson despite
 * erasure. Only this module can create it.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Document

class DocumentListRegistrationToken internal constructor() : TypeToken<EMJSPostMessage<List<Document>>>()
