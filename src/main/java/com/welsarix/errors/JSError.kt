/*
 * Internal JSError with no members, distinct by package from the liquidplayer JSError.
 */
package com.welsarix.errors

internal class JSError
