/*
 * Runs TCPClient against a loopback ServerSocket on a free port. It checks that the client
 * connects, writes bytes the server reads, and reports a drop when the server closes the socket.
 * It also checks that the client connects again once its scheduled reconnect runs.
 */
package com.fenlavo.emobakotlin.services.tcpclient

import android.os.Looper
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TCPClientTest {

    @Test
    fun connectsSendsAndReconnectsAfterTheServerDropsIt() {
        ServerSocket(0, 5, InetAddress.getLoopbackAddress()).use { server ->
            server.soTimeout = 10_000
            // A semaphore rather than a latch, because OnConnectSuccess fires once per connection,
            // twice here.
            val connected = Semaphore(0)
            val dropped = CountDownLatch(1)
            val client = TCPClient(object : TCPClient.MessageReceivedListener {
                override fun OnMessageReceived(message: String) {}
                override fun OnConnectSuccess() = connected.release()
                override fun OnLogSent() {}
                override fun OnConnectionError(errorMessage: String) {}
                override fun OnDisconnected() = dropped.countDown()
            })
            client.Connect("127.0.0.1", server.localPort)
            // The 10 s timeouts on the server socket and the accepted socket keep a broken client
            // from hanging the test.
            val first = server.accept().apply { soTimeout = 10_000 }
            assertTrue(connected.tryAcquire(10, SECONDS))

            client.WriteData("hello".toByteArray())
            assertEquals("hello", String(first.getInputStream().readNBytes(5)))

            first.close()
            assertTrue(dropped.await(10, SECONDS))
            // the reconnection is posted to the main looper, 10 s on
            val main = shadowOf(Looper.getMainLooper())
            val deadline = System.currentTimeMillis() + 10_000
            // Waits until the reconnect task appears in the main looper's schedule; idleFor then
            // advances the clock 10 s so the task runs.
            while (main.nextScheduledTaskTime == Duration.ZERO) {
                assertTrue("no reconnection", System.currentTimeMillis() < deadline)
                Thread.sleep(10)
            }
            main.idleFor(Duration.ofSeconds(10))

            // Accepting and closing at once is enough, since the test only needs a second
            // OnConnectSuccess.
            server.accept().close()
            assertTrue(connected.tryAcquire(10, SECONDS))
            client.Disconnect()
        }
    }
}
