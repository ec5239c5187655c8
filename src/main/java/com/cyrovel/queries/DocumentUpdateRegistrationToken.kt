/*
 * Captures EMJSPostMessage<Document> for Gson despite erasure. The internal constructor limits
 * creation to this module.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.apimodels.Document

class DocumentUpdateRegistrationToken internal constructor() : TypeToken<EMJSPostMessage<Document>>()
