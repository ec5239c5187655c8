/*
 * Starts JSBridge on a bare activity against ApiStubServer and waits for its didStart callback. It
 * then signs in through SessionService and polls until SessionQuery's isLoggedIn emits true. The
 * service and query singletons are reset first so that state from another test does not carry
 * over. The server is stopped in finally whatever the outcome.
 */
package com.welsarix.bridge

import android.app.Activity
import android.os.Looper
import com.cyrovel.queries.SessionQuery
import com.cyrovel.services.SessionService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStubServer

/** The bridge's background engine: liquid.bundle.js on the LiquidCore stand-in answers the app's services and queries. */
@RunWith(RobolectricTestRunner::class)
class JSBridgeBackgroundEngineTest {

    @Test
    fun signInThroughTheBackgroundEngineReachesTheSessionQuery() {
        val api = ApiStubServer().apply { start() }
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val started = CountDownLatch(1)
            val bridge = JSBridge().apply { didStart = { started.countDown() } }
            bridge.init(activity, activity, activity.assets)
            // Waits up to two minutes for didStart, which the bridge calls once its engine has
            // started.
            assertTrue(started.await(120, SECONDS))

            SessionService.reset()
            SessionQuery.reset()
            val session = SessionQuery().apply { registerAppObservables() }
            val loggedIn = mutableListOf<Boolean>()
            SessionQuery.sharedQuery(this).isLoggedIn.subscribe(this) { value, _ -> loggedIn += value }
            loggedIn.clear()   // a value replayed from an earlier bridge
            SessionService.sharedService.login("sophie.martin@verdier.test", "Verdier#2024")

            // the queries' values reach their subscribers through the main looper
            val deadline = System.currentTimeMillis() + 60_000
            // Sleeps 50 ms between runs of the main looper so values posted from other threads are
            // delivered; the deadline fails the test after 60 s.
            while (loggedIn.lastOrNull() != true) {
                assertTrue("not signed in", System.currentTimeMillis() < deadline)
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            session.unRegisterAppObservables()
        } finally {
            api.stop()
        }
    }
}
