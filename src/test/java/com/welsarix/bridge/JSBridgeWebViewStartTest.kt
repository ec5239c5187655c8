/*
 * Starts the app and waits for the shared POJSBridge to call didStart, keeping the app's own
 * callback in the chain. It then checks that the bridge runs on the activity's wvMainContext
 * WebView and that EMJSEngine uses the same context. A page script that throws is added, and a
 * locale set through SessionService must still reach SessionQuery's localeChanges.
 */
package com.welsarix.bridge

import android.webkit.WebView
import com.cyrovel.POJSBridge
import com.cyrovel.queries.SessionQuery
import com.cyrovel.services.SessionService
import com.solbeno.oenoflow.R
import com.welsarix.engine.EMJSEngine
import com.welsarix.scripts.EMJSUserScript
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.start.AppHost
import java.util.concurrent.CountDownLatch

/** The bridge's WebView path as POActivity starts it: index.html and EMJSEntry.js run by the WebView shadow. */
@RunWith(RobolectricTestRunner::class)
class JSBridgeWebViewStartTest {

    @get:Rule val host = AppHost()

    @Test
    fun startsOnTheActivitysWebViewAndPostedValuesReachQueriesPastAPageScriptError() {
        host.start()
        val bridge = POJSBridge.shared
        val appDidStart = bridge.didStart
        val started = CountDownLatch(1)
        // The earlier callback runs first, so the app's own start still goes ahead as usual.
        bridge.didStart = { appDidStart(); started.countDown() }
        host.pumpUntil("the bridge's didStart") { started.count == 0L }
        assertSame(host.activity.findViewById<WebView>(R.id.wvMainContext), bridge.mainWebView)
        assertSame(bridge.mainWebViewContext, EMJSEngine.shared.context)

        var errorRun = false
        // The script calls an undefined function; its completion sets errorRun, and the error is
        // expected under the WebView log tag.
        bridge.mainWebViewContext!!.add(EMJSUserScript(EMJSUserScript.EMJSScriptType.JSString("notDefinedAnywhere()"), "Broken")) { errorRun = true }
        val locales = mutableListOf<String>()
        SessionQuery.sharedQuery(this).localeChanges.subscribe(this) { value, _ -> locales += value }
        SessionService.sharedService.setLocale("fr-FR")
        host.pumpUntil("the page's locale") { "fr-FR" in locales }
        assertTrue(errorRun)
        assertTrue(ShadowLog.getLogsForTag("WebView").any { it.msg.contains("notDefinedAnywhere is not defined") })
    }
}
