/*
 * Builds an EMJSJavaScriptCoreContext over a fresh JSContext and runs two scripts through
 * runAsync: one gives a number and one throws. A latch of two waits for both callbacks. The logger
 * keeps only jsLog messages, in a list guarded by synchronized because the callbacks may come from
 * another thread.
 */
package com.welsarix.context

import com.welsarix.errors.EMJSErrorMessage
import com.welsarix.logger.EMJSDebugLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.liquidplayer.javascript.JSContext
import org.liquidplayer.javascript.JSError
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The background engine's context (LiquidCore path) runs scripts off the main thread. */
@RunWith(RobolectricTestRunner::class)
class EMJSJavaScriptCoreContextTest {

    @Test
    fun runAsyncCompletesWithTheValueAndLogsAThrowThroughTheConsole() {
        val logs = mutableListOf<String>()
        val logger = object : EMJSDebugLogger {
            override fun jsDebugLog(contextName: String, message: EMJSErrorMessage) {}
            override fun jsLog(contextName: String, message: EMJSErrorMessage) { synchronized(logs) { logs += message.message } }
            override fun jsErrorLog(contextName: String, message: EMJSErrorMessage, error: JSError?) {}
            override fun fatalJSError(contextName: String, message: EMJSErrorMessage, error: JSError?) {}
        }
        val js = JSContext()
        // Defines global and window on the context's global object before the wrapper is built.
        js.evaluateScript("var global = this; global.window = this;", "node.js", 1)
        val app = RuntimeEnvironment.getApplication()
        val ctx = EMJSJavaScriptCoreContext("Test", js, app, app.assets, logger)

        val done = CountDownLatch(2)
        var value: Int? = null
        var thrownValue: Any? = "not completed"
        // [7, 14, 21][2] is 21, and doubled it gives 42.
        ctx.runAsync<Int>("[1, 2, 3].map(function (n) { return n * 7; })[2] * 2", { v, _ -> value = v; done.countDown() }, Int::class.java)
        // The throwing script completes with a null value, and its error reaches jsLog rather than
        // the callback.
        ctx.runAsync<Any>("throw new Error('no session')", { v, _ -> thrownValue = v; done.countDown() }, Any::class.java)

        assertTrue(done.await(60, TimeUnit.SECONDS))
        assertEquals(42, value)
        // thrownValue starts non-null, so null here proves the callback ran.
        assertNull(thrownValue)
        assertTrue(logs.toString(), synchronized(logs) { logs.any { it.contains("threw exception loading  Error: no session") } })
    }
}
