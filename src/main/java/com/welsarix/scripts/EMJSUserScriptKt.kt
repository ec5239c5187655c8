/*
 * Declares an empty class with no members or behaviour.
 */
package com.welsarix.scripts

class EMJSUserScriptKt {
}
