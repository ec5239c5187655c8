/*
 * Exercises the bridge under Robolectric with a WebView that records each script it is given and
 * answers "null". Service calls are checked as the exact scripts they send, and posted messages as
 * what query subscribers receive. ServiceLoader is checked as a debounce per method and entity
 * that an API error partly resets.
 */
package com.cyrovel.services

import android.app.Activity
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import com.cyrovel.ErrorHandlerDelegate
import com.cyrovel.ServiceLoader
import com.cyrovel.ServiceMethod
import com.cyrovel.queries.SessionQuery
import com.welsarix.context.EMJSWebViewContext
import com.welsarix.engine.EMJSEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The WebView path of the bridge: service calls out to the page, posted messages in to the queries. */
@RunWith(RobolectricTestRunner::class)
class BridgeWebViewTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Every script the fake page receives, trimmed and in call order; the tests compare its tail.
     */
    private val scripts = mutableListOf<String>()
    private lateinit var webView: WebView  // the context holds it weakly, as the app's layout holds it
    private lateinit var ctx: EMJSWebViewContext

    @Before
    fun engine() {
        // the page answers every script with "null", as a script without a value does
        webView = object : WebView(activity) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
                scripts += script.trim()
                resultCallback?.onReceiveValue("null")
            }
        }
        // The WebView must exist before the context that wraps it, and the shared engine is set
        // before any service or query is used.
        ctx = EMJSWebViewContext("Test", webView, activity, activity, activity.assets)
        EMJSEngine.setSharedEngine(EMJSEngine("Test", ctx, activity, activity, activity.assets))
        SessionService.reset()
        MachineService.reset()
    }

    @Test
    fun serviceCallRunsTheContractsScriptThenItsCallback() {
        var done = false
        // The password holds a quote, which the expected script shows escaped as \". The callback
        // runs once the page's "null" answer comes back.
        SessionService.sharedService.login("ana@example.com", "pa\"ss") { done = true }
        // The null argument becomes undefined, and the floats print as 5.0 and 60.0.
        MachineService.sharedService.pollMachineStatus(null, 5f, 60f)

        assertEquals(listOf(
            """global.EMJSAppBridge.sessionService.login("ana@example.com","pa\"ss");""",
            "global.EMJSAppBridge.machineService.pollMachineStatus(undefined,5.0,60.0);"
        ), scripts.takeLast(2))
        assertTrue(done)
    }

    @Test
    fun postedValueReachesTheQuerysSubscribersButAnErrorDoesNot() {
        val session = SessionQuery()
        session.registerAppObservables()
        val seen = mutableListOf<Pair<Boolean, String>>()
        SessionQuery.sharedQuery(this).isLoggedIn.subscribe(this) { value, hash -> seen += value to hash }
        val id = session.query.isLoggedIn.identifier

        ctx.messageHandlerManager.postMessage(id, """{"identifier":"$id","result":{"value":true,"valueSHA1":"h1"},"error":null}""")
        // This message is dropped because its error is non-null, even though it carries a value,
        // so false and h2 never reach the subscriber.
        ctx.messageHandlerManager.postMessage(id, """{"identifier":"$id","result":{"value":false,"valueSHA1":"h2"},"error":{"message":"Network"}}""")
        // Delivery is posted to the main looper, so nothing arrives until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(true to "h1"), seen)
        session.unRegisterAppObservables()
    }

    @Test
    fun serviceLoaderDebouncesPerServiceAndEntityAndForgetsTheLastLoadAfterAnApiError() {
        val session = SessionQuery()
        session.registerAppObservables()
        val loader = ServiceLoader()
        var errorsShown = 0
        loader.registerApiErrorWatching(object : ErrorHandlerDelegate { override fun showErrorForService() { errorsShown++ } })

        // The first request for a method and entity is allowed and a repeat is refused. A
        // different entity or method gets its own entry.
        assertTrue(loader.shouldLoad(ServiceMethod.getMachineStatus, "m1"))
        assertFalse(loader.shouldLoad(ServiceMethod.getMachineStatus, "m1"))
        assertTrue(loader.shouldLoad(ServiceMethod.getMachineStatus, "m2"))
        assertTrue(loader.shouldLoad(ServiceMethod.getMachines, "c1"))

        val id = session.query.lastError.identifier
        ctx.messageHandlerManager.postMessage(id, """{"identifier":"$id","result":{"value":{"message":"Network Error","name":"Error"},"valueSHA1":"e1"},"error":null}""")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, errorsShown)
        // Only the most recent load, getMachines for c1, is forgotten, so it may run again while
        // getMachineStatus for m1 is still refused.
        assertTrue(loader.shouldLoad(ServiceMethod.getMachines, "c1"))
        assertFalse(loader.shouldLoad(ServiceMethod.getMachineStatus, "m1"))
        loader.unRegisterApiErrorWatching()
        session.unRegisterAppObservables()
    }
}
