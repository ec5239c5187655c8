package stubs.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cyrovel.POJSBridge
import com.cyrovel.services.*
import com.google.firebase.provider.FirebaseInitProvider
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.comms.POPrefs
import com.solbeno.oenoflow.daemons.SessionDaemon
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.api.ApiStubServer
import java.io.File
import java.time.Duration

/**
 * The host's part of a start, for the start command and the app's job tests (in a Robolectric test, which has
 * already made POApplication): the API and sign-in stand-in on loopback, POActivity launched with an intent the
 * manifest resolves, the main looper run in step with real time, the screen drawn to a PNG (needs GraphicsMode NATIVE).
 */
class AppHost {
    val server = ApiStubServer()
    lateinit var controller: ActivityController<POActivity>
    val activity: POActivity get() = controller.get()
    private val looper = shadowOf(Looper.getMainLooper())

    fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

    fun launch(intent: Intent = launcherIntent()): POActivity {
        checkNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)) { "no activity of the manifest takes $intent" }
        // one process runs every test: the app's singletons start over as in a new process
        SessionDaemon.reset(); SessionDaemon.companyDaemon = null
        POPrefs.instance = null
        POJSBridge.shared = POJSBridge()
        // services bind to the JS engine of their first call: let them bind to this run's page
        SessionService.reset(); AccountService.reset(); FormService.reset(); CompanyService.reset(); SiteService.reset()
        MachineService.reset(); NotificationService.reset(); DocumentsService.reset(); ServiceLogService.reset()
        UtilityCostService.reset(); OptimizationService.reset(); MaintenanceDashboardService.reset(); AccountNotificationSettingsService.reset()
        server.start()
        // Android creates the manifest's content providers before the application; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        controller = Robolectric.buildActivity(POActivity::class.java, intent).setup()
        return activity
    }

    /** A tapped notification or link reaching the running (singleTask) activity: paused, new intent, resumed. */
    fun deliver(intent: Intent) { controller.pause().newIntent(intent).resume() }

    /** Runs the main looper, its clock advanced with real time so timers, polling and the bridge's threads all proceed. */
    fun pump(timeout: Duration, done: () -> Boolean = { false }): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        var last = System.nanoTime()
        while (!done()) {
            if (System.nanoTime() >= end) return false
            Thread.sleep(10)
            val now = System.nanoTime()
            looper.idleFor(Duration.ofNanos(now - last))
            last = now
        }
        return true
    }

    fun pumpUntil(what: String, timeout: Duration = Duration.ofSeconds(30), done: () -> Boolean) =
        check(pump(timeout, done)) { "timed out waiting for $what" }

    fun snapshot(png: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.absoluteFile.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun stop() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop()
    }
}
