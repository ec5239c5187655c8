/*
 * Declares an empty class with no members or behaviour.
 */
package com.welsarix.polyfills

class EMJSConsoleKt {
}
