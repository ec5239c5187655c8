/*
 * Captures EMJSPostMessage<MachineDocumentUrl> for Gson despite erasure. The internal constructor
 * keeps creation inside this module.
 */
package com.cyrovel.queries

import com.google.gson.reflect.TypeToken
import com.welsarix.invocations.postmessageapi.EMJSPostMessage
import com.cyrovel.MachineDocumentUrl

class MachineDocumentUrlRegistrationToken internal constructor() : TypeToken<EMJSPostMessage<MachineDocumentUrl>>()
