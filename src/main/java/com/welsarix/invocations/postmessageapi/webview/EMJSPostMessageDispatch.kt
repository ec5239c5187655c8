/*
 * Bridge class whose two methods carry @JavascriptInterface, so page script can call them once the
 * object is added to a WebView.
 */
package com.welsarix.invocations.postmessageapi.webview

import android.webkit.JavascriptInterface

class EMJSPostMessageDispatch {
    @JavascriptInterface
    fun postMessage(identifier: String, payload:String){

    }

    @JavascriptInterface
    override fun toString(): String {
        return "EMJSPostMessageDispatch"
    }

}
