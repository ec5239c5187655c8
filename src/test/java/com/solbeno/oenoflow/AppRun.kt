package com.solbeno.oenoflow

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.google.firebase.provider.FirebaseInitProvider
import com.solbeno.oenoflow.activity.POActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.api.ApiStubServer

/** One run of the app (a test class per process): the API stand-in, Firebase's init provider, then POActivity. */
class AppRun : ExternalResource() {
    private val server = ApiStubServer()
    lateinit var controller: ActivityController<POActivity>
    val activity: POActivity get() = controller.get()
    val current: EMBaseFragment? get() = EMFragManager.get(activity).currFragmentInstance

    override fun before() {
        server.start()
        // Android creates the manifest's content providers before the application; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    override fun after() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.stop()
    }

    fun start(intent: Intent? = null) {
        controller = Robolectric.buildActivity(POActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun pumpUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on ${current?.javaClass?.simpleName}" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun signIn(email: String, password: String) {
        val view = current!!.requireView()
        view.findViewById<EditText>(R.id.etEmail).setText(email)
        view.findViewById<EditText>(R.id.etPassword).setText(password)
        view.findViewById<View>(R.id.btnLogin).performClick()
    }

    fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())
}
