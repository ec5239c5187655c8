/*
 * Exercises the WebView in Robolectric with a Recorder registered as rec. It covers a page loaded
 * with a base URL, its scripts, timer and DOMContentLoaded handler, evaluateJavascript results and
 * errors, and a fetch to a loopback HttpServer. Each step runs the main looper by hand, and the
 * test checks what the page did through the calls that rec.post records.
 */
package stubs.webview

import android.app.Activity
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebViewShadowTest {

    /**
     * Only post is annotated with JavascriptInterface; hidden checks that page scripts cannot see
     * unannotated methods.
     */
    class Recorder {
        val calls = mutableListOf<String>()
        @JavascriptInterface fun post(s: String) { calls += s }
        fun hidden() {}
    }

    private val looper = shadowOf(Looper.getMainLooper())
    private val webView = WebView(Robolectric.buildActivity(Activity::class.java).setup().get())
    private val rec = Recorder().also { webView.addJavascriptInterface(it, "rec") }

    /** The page's src and inline scripts, its looper-driven timer, evaluateJavascript results and a throwing script. */
    @Test
    fun runsPageScriptsTimersAndEvaluations() {
        // The base URL points at the test resources' webview folder, so the src attribute page.js
        // resolves there.
        val base = javaClass.getResource("/webview/")!!.toString()
        webView.loadDataWithBaseURL(base, """<html><head><script src="page.js"></script></head><body>
            <script>rec.post('inline ' + typeof rec.hidden); setTimeout(() => rec.post('timer'), 1000);
            document.addEventListener('DOMContentLoaded', () => rec.post('ready'))</script></body></html>""", null, null, null)
        var finished: String? = null
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) { finished = url }
        }
        looper.idle()
        // src loading comes first, then inline undefined, which shows that rec.hidden is not
        // exposed, then ready; the timer's post needs the clock advanced by a second.
        assertEquals(listOf("src loading", "inline undefined", "ready"), rec.calls)
        assertEquals(base, finished)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("timer", rec.calls.last())

        val results = mutableListOf<String>()
        webView.evaluateJavascript("throw new Error('boom')") { results += it }
        // The object comes back serialized as JSON text, while both the throwing script and
        // undefined yield null.
        webView.evaluateJavascript("({ n: counter, s: 'x' })") { results += it }
        webView.evaluateJavascript("undefined") { results += it }
        looper.idle()
        assertEquals(listOf("null", """{"n":1,"s":"x"}""", "null"), results)
        assertTrue(ShadowLog.getLogsForTag("WebView").any { it.msg.contains("Error: boom") })
    }

    /** fetch goes to a loopback server off the main thread and resolves on the main looper. */
    @Test
    fun fetchesFromLoopback() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/api") { ex ->
            val body = """{"got":"${ex.requestMethod} ${String(ex.requestBody.readAllBytes())}"}""".toByteArray()
            ex.sendResponseHeaders(201, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            webView.evaluateJavascript("""fetch('http://${server.address.hostString}:${server.address.port}/api', { method: 'post', body: 'hi' })
                .then(r => r.json().then(j => rec.post(r.status + ' ' + j.got)))""") {}
            val end = System.currentTimeMillis() + 30_000
            // fetch completes off the main thread, so the loop keeps running the looper until rec
            // records a call or 30 s pass.
            while (rec.calls.isEmpty() && System.currentTimeMillis() < end) { looper.idle(); Thread.sleep(10) }
            assertEquals(listOf("201 POST hi"), rec.calls)
        } finally {
            server.stop(0)
        }
    }
}
