/*
 * Holds the JavaScript key path used as the function manager's handler root.
 */
package com.welsarix.invocations.functions

val EMJS_FUNCTION_HANDLERS_JSKEYPATH_STR = "AppBridge.__observerCallbacks"
