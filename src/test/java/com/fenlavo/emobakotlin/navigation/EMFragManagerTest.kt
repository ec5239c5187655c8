/*
 * Runs EMFragManager inside a minimal EMBaseActivity with a navigation config parsed from JSON. It
 * checks that pushes follow the configured sub-fragment lists, pops return to the previous screen,
 * and modals use their own container and stack entry.
 */
package com.fenlavo.emobakotlin.navigation

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class NavTestActivity : EMBaseActivity() {
    override var networkReconnectedCallback: (() -> Unit)? = null
    override fun setupActivityStyleFromConfig(config: EMStyleConfig) {}
    override fun handleInitialNavigation() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

/**
 * Each screen returns a bare FrameLayout, so no layout resources are needed. The class names are
 * the keys used in the config.
 */
open class PlainFragment : EMBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
}
class ListScreen : PlainFragment()
class DetailScreen : PlainFragment()
class OtherScreen : PlainFragment()
class UnlistedScreen : PlainFragment()
class InfoModal : EMModalFragment()

@RunWith(RobolectricTestRunner::class)
class EMFragManagerTest {

    /** A push goes only to a listed sub-fragment, a pop returns to the parent, a modal opens and closes in the modal container. */
    @Test
    fun pushPopAndModal() {
        val activity = Robolectric.buildActivity(NavTestActivity::class.java).setup().get()
        // ListScreen may push DetailScreen, and DetailScreen may push OtherScreen or InfoModal
        // under the Default key. UnlistedScreen appears in no list.
        val config = Gson().fromJson("""{"rootFragmentContainerId":"fragmentContainer","modalFragmentContainerId":"modalFragmentContainer",
            "fragments":{"ListScreen":{"subFragments":{"Default":["DetailScreen"]}},
            "DetailScreen":{"subFragments":{"Default":["OtherScreen","InfoModal"]}}}}""", EMAppFragmentConfig::class.java)
        // The JSON has no routes, so an empty map is set by hand.
        config.routes = mutableMapOf()
        val manager = EMFragManager.get(activity).apply { loadNavigationConfig(config) }
        val shown = { id: Int -> activity.supportFragmentManager.findFragmentById(id) }

        val list = ListScreen()
        manager.addFragment(list)
        val detail = DetailScreen()
        manager.addFragment(detail)
        // The second push records the first screen as the new screen's parent delegate.
        assertSame(list, detail.parentFragmentDelegate)

        manager.addFragment(UnlistedScreen())   // not a sub-fragment of DetailScreen: refused
        assertSame(detail, shown(R.id.fragmentContainer))

        manager.addFragment(OtherScreen())
        // ListScreen, DetailScreen and OtherScreen each added a back stack entry; the refused push
        // added none.
        assertEquals(3, activity.supportFragmentManager.backStackEntryCount)
        manager.dismissFragment()
        // The pop is applied on the main looper, so the looper is idled before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(detail, manager.currFragmentInstance)
        assertSame(detail, shown(R.id.fragmentContainer))

        val modal = InfoModal()
        manager.addFragment(EMFragManager.modalFragmentContainerId, modal)
        assertSame(modal, shown(R.id.modalFragmentContainer))
        // The modal is tracked under its own container key in the stack map.
        assertEquals(listOf("InfoModal"), manager.getFragmentStackMap()["ModalFragmentContainer"])
        manager.dismissFragment()
        // Dismissing the modal empties the modal container and leaves DetailScreen in the root
        // container, with no looper idle needed.
        assertNull(shown(R.id.modalFragmentContainer))
        assertSame(detail, shown(R.id.fragmentContainer))
    }
}
