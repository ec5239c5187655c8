/*
 * Pairs a script identifier with a sealed description of where the script comes from: inline HTML
 * or JS text, or a URL to a wasm, JS or HTML file.
 */
package com.welsarix.scripts

import com.welsarix.invocations.functions.EMJSVoidReturn

class EMJSUserScript(
    val scriptType: EMJSScriptType,
    val identifier: String
) {
    fun <ReturnType : EMJSVoidReturn> genericFunc(a: ReturnType) {
    }

    fun <ReturnType : Any> genericFunc(a: ReturnType) {
    }

    sealed class EMJSScriptType {
        data class htmlString(val html: String) : EMJSScriptType()
        data class JSString(val script: String) : EMJSScriptType()
        data class wasmFile(val url: String) : EMJSScriptType()
        data class JSFile(val url: String) : EMJSScriptType()
        /**
         * Only this variant has a second field: nullable JS meant to be injected into the loaded
         * HTML.
         */
        data class htmlFile(val url: String, val injectionJS: String?) : EMJSScriptType()
    }
}
