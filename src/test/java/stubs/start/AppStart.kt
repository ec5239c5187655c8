package stubs.start

import android.content.Intent
import android.net.Uri
import com.solbeno.oenoflow.activity.POActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The app's start in its host (run by `mvn -q test -Dtest=AppStart`, never by a plain `mvn test`):
 * -Dstart.seconds (20), -Dstart.uri (a deep link as the launch intent's data), -Dstart.push (a push payload,
 * NOTIFICATION_DETAILS, on the notification's intent: it launches the app, or with -Dstart.pushAt=<seconds>
 * is tapped then in the running app), -Dstart.png (target/start/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @get:Rule val host = AppHost()

    @Test
    fun start() {
        // Logs made before the stream is set are printed first. Android log priorities start at
        // VERBOSE = 2, so type - 2 picks the letter.
        ShadowLog.getLogs().forEach { println("${"VDIWEA"[it.type - 2]}/${it.tag}: ${it.msg}") }
        ShadowLog.stream = System.out
        // The push payload rides as the NOTIFICATION_DETAILS extra on an intent for POActivity
        // with CLEAR_TOP.
        val push = System.getProperty("start.push")?.let {
            Intent(RuntimeEnvironment.getApplication(), POActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("NOTIFICATION_DETAILS", it)
        }
        val pushAt = System.getProperty("start.pushAt")?.toDouble()
        // Launch intent: a deep link first, else the push when it has no pushAt, else the
        // launcher.
        host.start(System.getProperty("start.uri")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).addCategory(Intent.CATEGORY_BROWSABLE) }
            ?: push.takeIf { pushAt == null } ?: host.launcherIntent())
        val seconds = System.getProperty("start.seconds", "20").toDouble()
        if (push != null && pushAt != null) {
            // With pushAt the app first runs that long, then the push is delivered to the running
            // activity.
            host.pump(Duration.ofMillis((pushAt * 1000).toLong()))
            host.deliver(push)
        }
        // The rest of start.seconds is pumped, so the total stays start.seconds: 20 with pushAt 5
        // runs 5 then 15.
        host.pump(Duration.ofMillis(((seconds - (pushAt ?: 0.0)) * 1000).toLong()))
        val png = File(System.getProperty("start.png", "target/start/screen.png"))
        host.snapshot(png)
        println("screen: ${png.absolutePath}")
    }
}
