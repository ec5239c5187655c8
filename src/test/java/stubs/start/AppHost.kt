package stubs.start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.google.firebase.provider.FirebaseInitProvider
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.activity.POActivity
import com.solbeno.oenoflow.fragments.security.login.LoginFragment
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.api.ApiStubServer
import java.io.File
import java.nio.file.Path
import java.time.Duration

/**
 * The host's part of a run of the app (a rule of a Robolectric test, which has made POApplication; a test class per
 * process): the API and sign-in stand-in on loopback and Firebase's init provider, POActivity started with an intent
 * the manifest resolves, the main looper run in step with real time, the screen drawn to a PNG (needs GraphicsMode NATIVE).
 */
open class AppHost(seed: Path = ApiStubServer.DEFAULT_SEED) : ExternalResource() {
    val server = ApiStubServer(ApiStubServer.DEFAULT_ENV, seed)
    lateinit var controller: ActivityController<POActivity>
    val activity: POActivity get() = controller.get()
    /** The fragment EMFragManager tracks, else (it lets go of it on popping back to the root) the top one of the main container. */
    val current: EMBaseFragment? get() = EMFragManager.get(activity).currFragmentInstance
        ?: activity.supportFragmentManager.findFragmentById(EMFragManager.defaultFragmentContainerId) as? EMBaseFragment
    private val looper = shadowOf(Looper.getMainLooper())

    override fun before() {
        server.start()
        // Android creates the manifest's content providers before the application; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    override fun after() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop()
    }

    fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().let { it.packageManager.getLaunchIntentForPackage(it.packageName)!! }

    fun start(intent: Intent = launcherIntent()): POActivity {
        checkNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)) { "no activity of the manifest takes $intent" }
        controller = Robolectric.buildActivity(POActivity::class.java, intent).setup()
        looper.idle()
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
        check(pump(timeout, done)) { "timed out waiting for $what; on ${current?.javaClass?.simpleName}" }

    fun snapshot(png: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.absoluteFile.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Waits for the login screen, fills its form and taps sign in. */
    fun signIn(email: String, password: String) {
        pumpUntil("the login screen") { current is LoginFragment }
        val view = current!!.requireView()
        view.findViewById<EditText>(R.id.etEmail).setText(email)
        view.findViewById<EditText>(R.id.etPassword).setText(password)
        view.findViewById<View>(R.id.btnLogin).performClick()
    }

    /** The shown view whose text is [text], under [root] (the activity's window by default; a dialog's decor view). */
    fun find(text: String, root: View = activity.window.decorView): View? = findText(text, root)

    /** Taps the shown [text] as a user would. */
    fun tap(text: String, root: View = activity.window.decorView) =
        tapView(checkNotNull(find(text, root)) { "no \"$text\" shown on ${current?.javaClass?.simpleName}" })

    fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())
}

/** The shown view whose text is [text], under [root]. */
fun findText(text: String, root: View): View? =
    if ((root as? TextView)?.text?.toString() == text && root.isShown) root
    else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(text, g.getChildAt(it)) } }

/** Taps [view] as a user would: the nearest view under the finger that takes clicks. */
fun tapView(view: View) {
    var v = view
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}
