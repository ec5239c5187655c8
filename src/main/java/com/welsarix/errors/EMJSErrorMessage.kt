package com.welsarix.errors

/**
 * A message for the engine's logs; the engine's own messages are the Companion constants in
 * EMJSErrorKt (e.g. EMJSErrorMessage.SHARED_INSTANCE_UNSET).
 */
class EMJSErrorMessage(val message: String) {
    /**
     * Kept so EMJSErrorKt can declare its constants as companion extension properties.
     */
    companion object
}
