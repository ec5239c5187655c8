/*
 * Singleton navigator that drives an Android FragmentActivity's support FragmentManager from an
 * EMAppFragmentConfig. Fragment class names from the config or the EMRouter are instantiated by
 * reflection, sent to the default or modal container, and committed as add or replace transactions
 * on the back stack, tagged with their simple class name. currFragmentInstance tracks the fragment
 * on top and becomes the parentFragmentDelegate of each pushed non-root fragment; dismissals walk
 * back up through that link, and tab controllers receive route vars through it. fragmentStack
 * mirrors, per container id, the classes pushed into it and loses an entry on each dismissal.
 * loadNavigationConfig must run before any fragment is loaded, since it resolves the container ids
 * and creates the router. Callers reach the manager through EMFragManager[activity], which rebinds
 * the shared instance to that activity.
 */
package com.fenlavo.emobakotlin.navigation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Point
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.delegates.HandledOnBackPressedListener
import com.fenlavo.emobakotlin.delegates.RefreshableListener
import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabControllerFragment
import com.fenlavo.emobakotlin.fragments.base.EMTabFragmentInterface
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

class EMFragManager {
    /**
     * Package prefix; a fragment whose package name contains it passes isValidFragmentChange
     * without being listed as a sub-fragment.
     */
    private val EMOBA_DEV_TOOLS_PATH = "com.fenlavo.emobakotlin.fragments"
    /**
     * Labels used by getFragmentStackMap; any container other than the modal one is reported under
     * the default key.
     */
    private val MODAL_FRAGMENT_CONTAINER_KEY = "ModalFragmentContainer"
    private val DEFAULT_FRAGMENT_CONTAINER_KEY = "DefaultFragmentContainer"
    /**
     * Set by the first unhandled back press at the root fragment, so that the next such press
     * sends the task to the back.
     */
    private var pressedBackOnce: Boolean = false

    /**
     * Bound by each EMFragManager[activity] lookup; most methods dereference it with !! and so
     * throw while no activity is bound.
     */
    private var activity: FragmentActivity? = null

    var fragmentConfig: EMAppFragmentConfig? = null
    var router: EMRouter? = null

    /**
     * Fragment treated as the top of navigation; it decides validation and parent linking, and
     * loading, adding and dismissing all reassign it.
     */
    var currFragmentInstance: EMBaseFragment? = null
        private set

    /**
     * Maps a container view id to the fragments pushed into it, in push order, with at most one
     * per simple class name; dismissal removes items by the name of the popped back stack entry.
     */
    val fragmentStack = mutableMapOf<Int, MutableList<Fragment>>()
    /**
     * One-shot error listener: loadRootFragmentAsInitialFragment sets it, each invocation clears
     * it first so it fires at most once, and the first back stack change after the root load also
     * clears it.
     */
    private var errCallback: ((Exception) -> Unit)? = null

    /**
     * Hook run on the first unhandled back press at the root fragment; the default shows a short
     * toast with the app_exit_prompt string.
     */
    interface AppExitDelegate {
        fun appExitConfirm(activity: FragmentActivity?)
    }

    enum class TransitionType {
        Fade, FadeWithScale, SlideFromLeft, SlideFromRight, SlideFromTop, SlideFromBottom, None;

        companion object {
            /**
             * Uses Enum.valueOf, so the name must match a constant exactly, such as
             * "SlideFromRight"; any other string throws IllegalArgumentException.
             */
            fun getTypeFromName(name: String): TransitionType {
                return valueOf(name)
            }
        }
    }

    /**
     * Tells getAnimatorForType whether to read the push or the pop type, and whether the fragment
     * moves into place or out of view.
     */
    enum class TransitionState {
        PushEntry, PopEntry, PushClose, PopClose
    }

    companion object {
        /**
         * Single shared instance; the stack, the current fragment and the config live on across
         * activities.
         */
        private val instance = EMFragManager()

        /**
         * Resource ids resolved by loadNavigationConfig and -1 until then; a container id of -1
         * passed to the load and add methods also means the default container.
         */
        var defaultFragmentContainerId: Int = -1
        var modalFragmentContainerId: Int = -1

        var appExitDelegate: AppExitDelegate = object: AppExitDelegate {
            override fun appExitConfirm(activity: FragmentActivity?) {
                Toast.makeText(activity, activity?.applicationContext?.getString(R.string.app_exit_prompt), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Enables EMFragManager[activity]; each lookup overwrites the bound activity, so the
         * latest caller's activity serves every later call, and passing null unbinds it.
         */
        operator fun get(activity: FragmentActivity?): EMFragManager {
            instance.activity = activity
            return instance
        }
    }

    /**
     * Order matters: the config must be set before the two container ids are resolved from its
     * names, and routes must be non-null or the !! throws.
     */
    fun loadNavigationConfig(fragmentConfig: EMAppFragmentConfig) {
        this.fragmentConfig = fragmentConfig
        defaultFragmentContainerId = initDefaultFragmentContainerId()
        modalFragmentContainerId = initModalFragmentContainerId()
        router = EMRouter(this, fragmentConfig.routes!!)
    }

    /**
     * Loads the root fragment into its resolved container, skipping when a fragment whose simple
     * class name equals rootFragmentPath is already tracked as current.
     */
    fun loadRootFragment() {
        fragmentConfig?.rootFragmentConfig?.let {
            if (currFragmentInstance?.javaClass?.simpleName == fragmentConfig?.rootFragmentPath) {
                return
            }
            // Also skips when the default container already holds a fragment with that name, even
            // when nothing is tracked.
            val previousFragment = activity!!.supportFragmentManager.findFragmentById(defaultFragmentContainerId) as? EMBaseFragment
            if (fragmentConfig?.rootFragmentPath == previousFragment?.javaClass?.simpleName) {
                return
            }
            loadFragmentByName(getContainerIdForFragment(it), fragmentConfig!!.rootFragmentPath)
        }
    }

    /**
     * Clears the whole back stack, waits 300 ms on a Timer thread, registers a one-time back stack
     * listener, then loads the root on the UI thread. The listener fires on the root's commit and
     * calls rootLoaded 200 ms later on the UI thread, but only while errCallback is still set. A
     * null onError is stored as an empty lambda so that this check still passes.
     */
    fun loadRootFragmentAsInitialFragment(rootLoaded: (() -> Unit)? = null, onError: ((Exception) -> Unit)? = null) {
        errCallback = onError ?: {}
        clearFragmentStack {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    activity?.supportFragmentManager?.apply {
                        addOnBackStackChangedListener(object: FragmentManager.OnBackStackChangedListener {
                            override fun onBackStackChanged() {
                                if (errCallback != null) {
                                    Timer().schedule(object : TimerTask() {
                                        override fun run() {
                                            activity?.runOnUiThread {
                                                rootLoaded?.invoke()
                                            }
                                        }
                                    }, 200)
                                }
                                // Clearing here makes errCallback single-use, so later adds no
                                // longer report to onError.
                                errCallback = null
                                activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
                            }
                        })
                    }
                    // The transaction is started on the UI thread rather than on the Timer thread
                    // running this task.
                    activity?.runOnUiThread {
                        loadRootFragment()
                    }
                }
            }, 300)

        }
    }

    /**
     * Same as loadRootFragment but for the authorized root, and with no check for an already
     * showing fragment.
     */
    fun loadRootAuthorizedFragment() {
        fragmentConfig?.rootAuthorizedFragmentConfig?.let {
            loadFragmentByName(getContainerIdForFragment(it), fragmentConfig!!.rootAuthorizedFragmentPath)
        }
    }

    /**
     * A containerId name in the config wins and is looked up as an id resource in the app package;
     * without one, modal fragments go to the modal container and all others to the default one.
     * The class is instantiated only to test its type, so it needs a public no-arg constructor,
     * and a missing class throws ClassNotFoundException to the caller. getIdentifier returns 0 for
     * an unknown name rather than throwing.
     */
    fun getContainerIdForFragment(fragmentConfig: EMAppFragmentConfig.EMFragmentConfig): Int {
        val clazz = Class.forName(fragmentConfig.fragmentPath)
        val tempInstance: Any = clazz.newInstance()
        var containerId = defaultFragmentContainerId
        fragmentConfig.containerId?.let {
            try {
                containerId = activity!!.resources.getIdentifier(it, "id", activity!!.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } ?: run {
            if (tempInstance is EMModalFragment) {
                containerId = modalFragmentContainerId
            }
        }

        return containerId
    }

    fun loadFragmentByName(fragmentContainerResId: Int, fragmentName: String?) {
        loadFragmentWithVars(fragmentContainerResId, fragmentName, null, false)
    }

    fun loadFragmentWithVars(fragmentName: String, vars: List<EMRouter.RouteSegmentModel.RouteVar>) {
        loadFragmentWithVars(-1, fragmentName, vars, false)
    }

    fun loadFragmentWithVars(fragmentName: String, vars: List<EMRouter.RouteSegmentModel.RouteVar>, allowSameFrag: Boolean) {
        loadFragmentWithVars(-1, fragmentName, vars, allowSameFrag)
    }

    /**
     * Main routing entry: instantiates fragmentName by reflection and picks one of three cases by
     * the types of the current and new fragments. A tab controller pushed from inside a tab
     * switches the parent controller's tab; a tab controller over a tab controller switches tabs
     * and refreshes; everything else is pushed into a container. The three caught reflection
     * failures are printed and swallowed, so an unknown name shows nothing.
     */
    fun loadFragmentWithVars(fragContainerResId: Int, fragmentName: String?, vars: List<EMRouter.RouteSegmentModel.RouteVar>?, allowSameFrag: Boolean) {
        try {
            Timber.d("loadFragmentWithVars: [fragmentName:$fragmentName]")
            val clazz = Class.forName(fragmentName!!)
            val tempInstance: Any = clazz.newInstance()
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            val fragManager = activity!!.supportFragmentManager
            // Passing -1 keeps the tracked fragment, falling back to the one in the default
            // container when none is tracked.
            currFragmentInstance = if (fragContainerResId == -1) {
                currFragmentInstance ?: fragManager.findFragmentById(defaultFragmentContainerId) as? EMBaseFragment
            } else {
                // A given container id takes the current fragment from that container instead,
                // which may give null.
                fragManager.findFragmentById(fragContainerResId) as? EMBaseFragment
            }
            if (tempInstance is EMBaseFragment) {
                // Example: the current fragment is a tab child and vars[0] names a route; its tab
                // index in the parent controller becomes pending, the child at that index gets the
                // vars, and the tab changes; nothing new is pushed.
                if (currFragmentInstance is EMTabFragmentInterface && tempInstance is EMTabControllerFragment) {
                    // Pushing a TabController from a tab child fragment
                    if (!vars.isNullOrEmpty()) {
                        val firstVar = vars[0].variableValue
                        val pathContainedInTabs = fragmentConfig!!.findTabPosForRoute(currFragmentInstance!!.parentFragmentDelegate!!, firstVar)
                        ((currFragmentInstance?.parentFragmentDelegate) as? EMTabControllerFragment)?.apply {
                            pendingTabIdx = pathContainedInTabs
                            this.getFragmentForIdx(pathContainedInTabs)?.didReceiveRouteVars(vars)
                            this.changeActiveTab(pathContainedInTabs)
                        }
                    }
                } else if (currFragmentInstance is EMTabControllerFragment && tempInstance is EMTabControllerFragment) {
                    // Jump from one root tab to another
                    if (!vars.isNullOrEmpty()) {
                        (tempInstance as? EMTabControllerFragment)?.didReceiveRouteVars(vars)
                        // Only a var named "tab" selects the tab; the new instance only receives
                        // the vars here and is never added.
                        vars.firstOrNull { it.variableName == "tab" }?.variableValue?.let { firstVar ->
                            val pathContainedInTabs = fragmentConfig!!.findTabPosForRoute(currFragmentInstance!!, firstVar)
                            (currFragmentInstance as EMTabControllerFragment).pendingTabIdx = pathContainedInTabs
                            ((currFragmentInstance?.parentFragmentDelegate) as? EMTabControllerFragment)?.changeActiveTab(pathContainedInTabs)
                        }
                    }
                    // The refresh runs even when no vars were given.
                    if (currFragmentInstance is RefreshableListener) {
                        (currFragmentInstance as RefreshableListener).onRefresh()
                    }
                } else {
                    // -1 falls back to the default container, or the modal one for modal
                    // fragments.
                    var contId = fragContainerResId
                    if (contId == -1) {
                        contId = defaultFragmentContainerId
                        if (tempInstance is EMModalFragment) {
                            contId = modalFragmentContainerId
                        }
                    }

                    // Without vars the fragment is pushed as an add, and addReplaceFragment still
                    // refuses a second copy of the current class unless allowSameFrag is set.
                    if (vars.isNullOrEmpty()) {
                        addReplaceFragment(
                            contId,
                            tempInstance,
                            TransitionType.None,
                            replace = false,
                            allowSameFrag = allowSameFrag
                        )
                    } else {
                        // Vars are delivered before the fragment is added.
                        tempInstance.didReceiveRouteVars(vars)
                        if (tempInstance is EMTabControllerFragment) {
                            val tabName = vars.firstOrNull { it.variableName == "tab" }?.variableValue
                            // A tab controller route without a tab var is logged and dropped, and
                            // nothing is shown.
                            if (tabName == null) {
                                Timber.d("EMInvalidRouteException: TabControllerFragment route must include tab variable")
                                return
                            }
                            val pathContainedInTabs = fragmentConfig!!.findTabPosForRoute(tempInstance, tabName)
                            tempInstance.pendingTabIdx = pathContainedInTabs
                        }
                        // Inside tab navigation the push goes through addFragment, which passes
                        // allowSameFrag as false.
                        if (currFragmentInstance is EMTabControllerFragment ||
                            currFragmentInstance?.parentFragmentDelegate is EMTabControllerFragment) {
                            addFragment(
                                contId,
                                tempInstance,
                                TransitionType.None
                            )
                        } else if (currFragmentInstance?.javaClass?.simpleName == tempInstance.javaClass.simpleName) {
                            // The same class as the current fragment is refreshed in place instead
                            // of pushed, even with allowSameFrag set.
                            if (currFragmentInstance is RefreshableListener) {
                                (currFragmentInstance as RefreshableListener).onRefresh()
                            }
                            return
                        } else {
                            addReplaceFragment(
                                contId,
                                tempInstance,
                                TransitionType.None,
                                replace = false,
                                allowSameFrag = allowSameFrag
                            )
                        }
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Delivers vars to an already shown fragment without any transaction; a fragment that is not
     * an EMBaseFragment is only logged.
     */
    fun reloadFragmentWithVars(fragment: Fragment, vars: List<EMRouter.RouteSegmentModel.RouteVar>) {
        if (fragment !is EMBaseFragment) {
            Timber.d("reloadFragmentWithVars: CANNOT SEND ROUTE VARS TO NON EMBaseFragment")
            return
        }
        (fragment as? EMBaseFragment)?.didReceiveRouteVars(vars)
    }

    /**
     * Tags are the simple class names set by addReplaceFragment, so this finds the fragment of
     * that class.
     */
    fun findFragmentByTag(tag: String): EMBaseFragment? {
        return activity!!.supportFragmentManager.findFragmentByTag(tag) as? EMBaseFragment
    }

    /**
     * A null id throws at the !!; an id with no fragment, or with one that is not an
     * EMBaseFragment, gives null.
     */
    fun findFragmentById(fragmentId: Int?): EMBaseFragment? {
        return activity!!.supportFragmentManager.findFragmentById(fragmentId!!) as? EMBaseFragment
    }

    /**
     * These overloads only fill in defaults for addReplaceFragment: the default container, no
     * transition, and allowSameFrag false unless given.
     */
    fun addFragment(fragment: Fragment) {
        addReplaceFragment(defaultFragmentContainerId, fragment, TransitionType.None, false, false)
    }

    fun addFragment(fragment: Fragment, transitionType: TransitionType = TransitionType.None) {
        addReplaceFragment(defaultFragmentContainerId, fragment, transitionType, false, false)
    }

    fun addFragment(containerViewId: Int, fragment: Fragment, transitionType: TransitionType = TransitionType.None) {
        addReplaceFragment(containerViewId, fragment, transitionType, false, false)
    }

    fun replaceFragment(fragment: Fragment) {
        addReplaceFragment(defaultFragmentContainerId, fragment, TransitionType.None, true, false)
    }

    fun replaceFragment(containerViewId: Int, fragment: Fragment, transitionType: TransitionType = TransitionType.None, allowSameFrag: Boolean = false) {
        addReplaceFragment(containerViewId, fragment, transitionType, true, allowSameFrag)
    }

    /**
     * Core push: picks the animations, resolves the current fragment, checks the new class against
     * the current fragment's allowed sub-fragments, links the parent, records the class in
     * fragmentStack, then commits a tagged back stack transaction and runs it at once. Any
     * exception, a failed check included, is printed and handed once to errCallback rather than
     * thrown.
     */
    fun addReplaceFragment(containerViewId: Int, fragment: Fragment, transitionType: TransitionType, replace: Boolean, allowSameFrag: Boolean) {
        // Example: the -1 passed on by loadFragmentWithVars becomes the default container id.
        val safeContainerViewId = if (containerViewId == -1) {
            defaultFragmentContainerId
        } else {
            containerViewId
        }
        try {
            val fragmentTag = fragment.javaClass.simpleName
            val fragManager = activity!!.supportFragmentManager
            val transaction = fragManager.beginTransaction()
            // Pairs given without pop animations set the pop animations to none.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            when (transitionType) {
                TransitionType.SlideFromLeft -> transaction.setCustomAnimations(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right,
                    R.anim.enter_from_right,
                    R.anim.exit_to_left
                )
                TransitionType.SlideFromRight -> transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                TransitionType.SlideFromTop -> transaction.setCustomAnimations(
                    R.anim.enter_from_top,
                    R.anim.exit_to_top
                )
                TransitionType.SlideFromBottom -> transaction.setCustomAnimations(
                    R.anim.enter_from_bottom,
                    R.anim.exit_to_bottom
                )
                TransitionType.Fade -> transaction.setCustomAnimations(
                    R.anim.anim_fade_in,
                    R.anim.anim_fade_out
                )
                TransitionType.FadeWithScale -> transaction.setCustomAnimations(
                    R.anim.anim_scale_down,
                    R.anim.anim_scale_up,
                    R.anim.anim_scale_down,
                    R.anim.anim_scale_up
                )
                // None still supplies explicit animation resources rather than zero.
                TransitionType.None -> transaction.setCustomAnimations(
                    R.anim.anim_empty_enter_frag1,
                    R.anim.anim_empty_exit_frag2,
                    R.anim.anim_empty_enter_frag2,
                    R.anim.anim_empty_exit_frag1
                )
            }

            // With entries on the back stack, the fragment in the target container is taken as
            // current; on an empty stack the tracked value is kept.
            if (fragManager.backStackEntryCount > 0) {
                currFragmentInstance =
                    fragManager.findFragmentById(safeContainerViewId) as? EMBaseFragment
            }
            if (currFragmentInstance != null && currFragmentInstance!!::class.java.simpleName != fragment.javaClass.simpleName) {
                // For a tab controller, its pending fragment is validated and becomes current, so
                // the tab child rather than the controller becomes the new fragment's parent.
                if (currFragmentInstance is EMTabControllerFragment) {
                    val pendingFragment = (currFragmentInstance as EMTabControllerFragment).getPendingFragment()
                    currFragmentInstance = pendingFragment ?: currFragmentInstance
                    if (pendingFragment != null && !isValidFragmentChange(pendingFragment, fragment)) {
                        // Caught below, so a rejected change reaches errCallback instead of the
                        // caller.
                        throw Exception("Fragment must be in subfragments")
                    }
                } else if (!isValidFragmentChange(currFragmentInstance!!, fragment)) {
                    throw Exception("Fragment must be in subfragments")
                }
            }
            // The root fragment gets no parent, which lets dismissFragmentWithVars treat it as the
            // bottom.
            val isRootFragment = isRootFragment(fragment)
            if (fragment is EMBaseFragment && currFragmentInstance != null && !isRootFragment) {
                fragment.hideKeyboard()
                fragment.pressedBackOnce = false
                fragment.parentFragmentDelegate = currFragmentInstance
            }

            // Only the first fragment of each class is recorded per container; a second instance
            // of a class leaves the list unchanged.
            var containerStack = (fragmentStack[safeContainerViewId] ?: mutableListOf())
            if (!containerStack.map { it.javaClass.simpleName }.contains(fragment.javaClass.simpleName)) {
                containerStack.add(fragment)
            }
            fragmentStack[safeContainerViewId] = containerStack

            // Unless allowSameFrag is set, the same class as the current fragment is not shown
            // again, and errCallback receives a warning instead.
            if (allowSameFrag || currFragmentInstance == null || currFragmentInstance!!::class.java.simpleName != fragmentTag) {
                // Add fragment to current container with tag
                if (replace && currFragmentInstance != null) transaction.replace(safeContainerViewId, fragment, fragmentTag)
                else transaction.add(safeContainerViewId, fragment, fragmentTag)

                // A push tells the outgoing fragment, and for a tab child also its tab controller,
                // that it is being covered; replace skips this.
                if (!replace) {
                    currFragmentInstance?.isPushingToFragment()
                    if (currFragmentInstance is EMTabFragmentInterface) {
                        currFragmentInstance?.parentFragmentDelegate?.isPushingToFragment()
                    }
                }
                // Adds fragment to back stack with tag so that we can identify when popping
                transaction.addToBackStack(fragmentTag).setBreadCrumbTitle(fragmentTag).commit()
                // Running the transaction now keeps the back stack count and findFragmentById
                // current for the next navigation call.
                fragManager.executePendingTransactions()
                // The new fragment becomes current only once its transaction has run.
                currFragmentInstance = (fragment as EMBaseFragment)
            } else {
                // Read and cleared before the call, so the callback runs once even if it navigates
                // again.
                val remainingCallback = errCallback
                errCallback = null
                remainingCallback?.invoke(Exception("addReplaceFragment: WARNING: tried to show fragment when already showing: [fragmentName:${currFragmentInstance}]"))
                Timber.d("addReplaceFragment: WARNING: tried to show fragment when already showing: [fragmentName:${currFragmentInstance}]")
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            val remainingCallback = errCallback
            errCallback = null
            remainingCallback?.invoke(exception)
        }
    }

    /**
     * The default dismissal uses SlideFromRight; the type only matters here when it is None, which
     * disables the current fragment's transition.
     */
    fun dismissFragment() {
        dismissFragmentWithVars(null, TransitionType.SlideFromRight)
    }

    fun dismissFragment(transitionType: TransitionType) {
        dismissFragmentWithVars(null, transitionType)
    }

    /**
     * Pops the top back stack entry. It removes that class name from every container list, moves
     * currFragmentInstance to its parent (from a tab child on to the tab controller), pops at
     * once, then hands extraVars to the tab controller when the new current is a tab fragment.
     * Does nothing on an empty back stack.
     */
    fun dismissFragmentWithVars(extraVars: List<EMRouter.RouteSegmentModel.RouteVar>?, transitionType: TransitionType = TransitionType.SlideFromRight) {
        activity?.apply {
            if (supportFragmentManager.backStackEntryCount == 0) {
                return
            }
            // Entry names are the class tags from addReplaceFragment, so an entry named after a
            // class removes that class's item from each list.
            var removeName = (supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)).name
            for (k in fragmentStack) {
                var tag = k.value.map { it.javaClass.simpleName }.indexOf(removeName)
                if (tag != -1) {
                    k.value.removeAt(tag)
                }
            }
            if (transitionType == TransitionType.None) {
                currFragmentInstance?.setFragmentTransitionDisabled(true)
            }
            currFragmentInstance?.parentFragmentDelegate?.let {
                // Example: dismissing a screen pushed from a tab child lands on that child's tab
                // controller, not on the child.
                currFragmentInstance = if (it is EMTabFragmentInterface) {
                    it.parentFragmentDelegate
                } else {
                    it
                }
            }
            // A new current with no parent is treated as the root and untracked, so a later load
            // with -1 looks it up in the default container.
            var parentNull = currFragmentInstance?.parentFragmentDelegate == null
            if (parentNull) {
                currFragmentInstance = null
            }
            try {
                // Errors from the pop are printed and ignored.
                supportFragmentManager.popBackStackImmediate()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            var currentFragment = currFragmentInstance
            // Only when the current is a tab fragment does its tab controller get the extra vars,
            // which may be null.
            if (currentFragment is EMTabFragmentInterface) {
                currFragmentInstance?.apply {
                    parentFragmentDelegate?.didReceiveRouteVars(extraVars)
                }
            }
        }

    }

    /**
     * Compares by simple class name; false while no rootFragment is configured.
     */
    private fun isRootFragment(fragment: Fragment): Boolean {
        return (fragmentConfig?.rootFragment != null && fragmentConfig?.rootFragment == fragment.javaClass.simpleName)
    }

    /**
     * Allows the change when the current is not an EMBaseFragment, when the new class is in
     * ignoreValidationFragments or unauthorizedFragments, when its package contains the dev tools
     * path, or when it appears in any list of allowed sub-fragments. Those lists come from the
     * current fragment's own config, the active tab's for a tab controller, or else the app config
     * entry keyed by the current's simple class name. Anything else is rejected.
     */
    private fun isValidFragmentChange(currFragment: Fragment, fragment: Fragment): Boolean {
        print("isValidFragmentChange: \ncurrFragment: ${currFragment.javaClass.simpleName} \nfragment: ${fragment.javaClass.simpleName}\n")
        if (currFragment !is EMBaseFragment) {
            return true
        }
        var allowedSubFragments: Map<EMAppFragmentConfig.ControllerType, List<String>>? = null
        var fragmentConfig = currFragment.fragmentConfig
        if (currFragment is EMTabControllerFragment) {
            currFragment.activeTabFragment?.let {
                fragmentConfig = it.fragmentConfig
            }
        }
        fragmentConfig?.let {
            allowedSubFragments = it.subFragments
        } ?: run {
            allowedSubFragments = this.fragmentConfig?.fragments?.get(currFragment::class.java.simpleName)?.subFragments
        }

        // this.fragmentConfig is the app-wide config, not the local variable above.
        this.fragmentConfig?.let {
            print("isValidFragmentChange: \nfragmentConfig: $it ")
            it.ignoreValidationFragments?.let {
                if (it.contains(fragment::class.java.simpleName)) {
                    return true
                }
            }
            it.unauthorizedFragments?.let { unauthorizedFragments ->
                if (unauthorizedFragments.contains(fragment::class.java.simpleName)) {
                    return true
                }
            }
        }
        if (fragment::class.java.`package`?.name?.contains(EMOBA_DEV_TOOLS_PATH) == true) {
            return true
        }
        allowedSubFragments?.let {
            // Controller types are not told apart; a match under any key is enough.
            for (aKey in it.keys) {
                it[aKey]!!.let {
                    if (it.contains(fragment::class.java.simpleName)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * A modal fragment that handles the press stops here. At the configured root fragment, the
     * root's onBackPressed wins, otherwise the exit prompt or exit runs; elsewhere a
     * HandledOnBackPressedListener in the default container may handle it. Anything unhandled,
     * including an empty back stack, sends the task to the back rather than popping.
     */
    fun handleBackPress() {
        activity!!.apply {
            val supportFrgManager = supportFragmentManager
            if (supportFrgManager.backStackEntryCount > 0) {
                val defaultContainer = supportFrgManager.findFragmentById(defaultFragmentContainerId)
                val modFragContainer = supportFrgManager.findFragmentById(modalFragmentContainerId)

                if (modFragContainer != null) {
                    if (handleBackPressForFragment(modFragContainer)) return
                }

                var currentFragClassName = defaultContainer?.javaClass?.simpleName
                fragmentConfig?.let {
                    it.rootFragment?.let {
                        if (it == currentFragClassName) {
                            if ((defaultContainer as EMBaseFragment).onBackPressed()) {
                                return
                            }
                            // The first unhandled press at the root shows the exit prompt; a later
                            // one moves the task to the back.
                            handleCheckAppExit()
                            return
                        }
                    }
                }
                if (handleBackPressForFragment(defaultContainer)) return

                this@EMFragManager.activity?.moveTaskToBack(true)
            } else {
                this@EMFragManager.activity?.moveTaskToBack(true)
            }
        }
    }

    /**
     * True only when the fragment implements HandledOnBackPressedListener and its onBackPressed
     * returns true.
     */
    private fun handleBackPressForFragment(fragment: Fragment?): Boolean {
        if (fragment == null) return false
        if (fragment is HandledOnBackPressedListener) {
            val handled = fragment.onBackPressed()
            if (handled) return true
        }
        return false
    }

    /**
     * Dismisses entries from the top until the entry named after fragmentClass's simple name is on
     * top, setting up the new current fragment's action bar after each pop. If no entry matches,
     * every entry is dismissed. Counting down from the top keeps the index in step with each
     * single pop.
     */
    fun popToFragment(fragmentClass: Class<*>) {
        activity?.let {
            val supportFrgManager = it.supportFragmentManager
            if (supportFrgManager != null) {
                var backStackCount = supportFrgManager.backStackEntryCount - 1
                while (backStackCount >= 0) {
                    val entry = supportFrgManager.getBackStackEntryAt(backStackCount)
                    if (entry.name == fragmentClass.simpleName) {
                        break
                    }
                    dismissFragment()
                    // A tab controller whose tabs do not control the toolbar leaves the action bar
                    // to its parent; otherwise the current fragment sets it up.
                    if (currFragmentInstance is EMTabControllerFragment && !(currFragmentInstance as EMTabControllerFragment).tabFragmentsControlToolbar) {
                        currFragmentInstance?.parentFragmentDelegate?.setupActionBar()
                    } else {
                        currFragmentInstance?.setupActionBar()
                    }
                    backStackCount--
                }
            }
        }
    }

    /**
     * The listener posts the callback to the main looper once the stack reaches zero, so the
     * callback may add fragments, and then removes itself. It is
     * registered before popping so it sees the final change. With an already empty stack, the
     * callback is posted right away and no listener is added.
     */
    fun clearFragmentStack(fragmentStackCleared: (() -> Unit)? = null) {
        if (activity?.supportFragmentManager?.backStackEntryCount == 0) {
            android.os.Handler(android.os.Looper.getMainLooper()).post { fragmentStackCleared?.invoke() }
            return
        }
        activity?.supportFragmentManager?.addOnBackStackChangedListener(object: FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                if (activity?.supportFragmentManager?.backStackEntryCount == 0) {
                    android.os.Handler(android.os.Looper.getMainLooper()).post { fragmentStackCleared?.invoke() }
                    activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
                }
            }
        })
        activity?.let {
            val supportFrgManager = it.supportFragmentManager
            if (supportFrgManager != null) {
                // Dismisses once per entry counted at the start, and each dismissFragment pops one
                // entry immediately.
                var backStackCount = supportFrgManager.backStackEntryCount - 1
                while (backStackCount >= 0) {
                    backStackCount--
                    dismissFragment()
                }
            }
        }
    }

    /**
     * Maps each container to a label and the class names pushed into it; since all non-modal
     * containers share the default key, a later one in map order overwrites an earlier one.
     */
    fun getFragmentStackMap(): Map<String, List<String>> {
        val mappedFragStack = mutableMapOf<String, List<String>>()
        for (entry in fragmentStack.entries) {
            mappedFragStack[if (entry.key == modalFragmentContainerId) MODAL_FRAGMENT_CONTAINER_KEY else DEFAULT_FRAGMENT_CONTAINER_KEY] =
                entry.value.map { it.javaClass.simpleName }
        }
        return mappedFragStack
    }

    /**
     * Resolves the configured container name as an id resource; a null name or missing activity
     * throws through the !! and falls back to R.id.fragmentContainer. An unknown name yields 0
     * from getIdentifier, not the fallback.
     */
    private fun initDefaultFragmentContainerId(): Int {
        try {
            return activity?.resources?.getIdentifier(fragmentConfig!!.rootFragmentContainerId, "id", activity!!.packageName)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return R.id.fragmentContainer
    }

    /**
     * Same lookup for the modal container, falling back to R.id.modalFragmentContainer.
     */
    private fun initModalFragmentContainerId(): Int {
        try {
            return activity?.resources?.getIdentifier(fragmentConfig!!.modalFragmentContainerId, "id", activity!!.packageName)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return R.id.modalFragmentContainer
    }

    private fun handleCheckAppExit() {
        if (pressedBackOnce) {
            activity?.moveTaskToBack(true)
        } else {
            appExitDelegate.appExitConfirm(activity)
            pressedBackOnce = true
        }
    }

    /**
     * Acts only on lists that already contain the fragment: selecting appends it again and
     * deselecting removes its first occurrence.
     */
    fun tabDidChange(emTabControllerFragment: EMTabControllerFragment, emBaseFragment: EMBaseFragment, selected: Boolean) {
        for (k in fragmentStack) {
            if (k.value.contains(emBaseFragment)) {
                if (selected) {
                    k.value.add(emBaseFragment)
                } else {
                    k.value.remove(emBaseFragment)
                }
            }
        }
    }

    /**
     * Builds an animator from the display size in pixels. PushEntry and PushClose read pushType,
     * PopEntry and PopClose read popType, and None yields null. Entry moves from off screen to 0
     * and close moves from 0 off screen; on a 1080 px wide display, a SlideFromRight push entry
     * animates translationX from 1080 to 0. animDuration must be non-null for every type except
     * None.
     */
    fun getAnimatorForType(fragment: EMBaseFragment, pushType: TransitionType, popType: TransitionType, transitionState: TransitionState, animDuration: Int?): Animator? {
        val display = activity!!.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Used only for FadeWithScale, which plays scale X, scale Y and alpha together.
        val animSet = AnimatorSet()
        return when (transitionState) {
            TransitionState.PushEntry -> {
                when (pushType) {
                    TransitionType.SlideFromLeft -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", -size.x.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromRight -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", size.x.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromTop -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", -size.y.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromBottom -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", size.y.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.Fade -> {
                        ObjectAnimator.ofFloat(fragment, "alpha", 0f, 1f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.FadeWithScale -> {
                        val scaleXAnim = ObjectAnimator.ofFloat(fragment, "scaleX", 1.2f, 1f)
                        val scaleYAnim = ObjectAnimator.ofFloat(fragment, "scaleY", 1.2f, 1f)
                        val fadeInAnim = ObjectAnimator.ofFloat(fragment, "alpha", 0f, 1f)
                        scaleXAnim.duration = animDuration!!.toLong()
                        scaleYAnim.duration = animDuration.toLong()
                        animSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim)
                        animSet
                    }
                    else -> null
                }
            }
            // Pop entry mirrors push entry, so SlideFromRight enters from the left, from -width to
            // 0.
            TransitionState.PopEntry -> {
                when (popType) {
                    TransitionType.SlideFromLeft -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", size.x.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromRight -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", -size.x.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromTop -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", size.y.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromBottom -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", -size.y.toFloat(), 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.Fade -> {
                        ObjectAnimator.ofFloat(fragment, "alpha", 0f, 1f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.FadeWithScale -> {
                        val scaleXAnim = ObjectAnimator.ofFloat(fragment, "scaleX", 1.2f, 1f)
                        val scaleYAnim = ObjectAnimator.ofFloat(fragment, "scaleY", 1.2f, 1f)
                        val fadeInAnim = ObjectAnimator.ofFloat(fragment, "alpha", 0f, 1f)
                        scaleXAnim.duration = animDuration!!.toLong()
                        scaleYAnim.duration = animDuration.toLong()
                        animSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim)
                        animSet
                    }
                    else -> null
                }
            }
            // Pop close leaves toward the side the type names, so SlideFromRight goes to +width,
            // while FadeWithScale grows to 1.2 as it fades out.
            TransitionState.PopClose -> {
                when (popType) {
                    TransitionType.SlideFromLeft -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", 0f, -size.x.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromRight -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", 0f, size.x.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromTop -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", 0f, -size.y.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromBottom -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", 0f, size.y.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.Fade -> {
                        ObjectAnimator.ofFloat(fragment, "alpha", 1f, 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.FadeWithScale -> {
                        val scaleXAnim = ObjectAnimator.ofFloat(fragment, "scaleX", 1f, 1.2f)
                        val scaleYAnim = ObjectAnimator.ofFloat(fragment, "scaleY", 1f, 1.2f)
                        val fadeInAnim = ObjectAnimator.ofFloat(fragment, "alpha", 1f, 0f)
                        scaleXAnim.duration = animDuration!!.toLong()
                        scaleYAnim.duration = animDuration.toLong()
                        animSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim)
                        animSet
                    }
                    else -> null
                }
            }
            // Push close moves opposite to the entering fragment, so SlideFromRight goes to
            // -width; FadeWithScale here shrinks from 1.2 to 1 while fading out.
            TransitionState.PushClose -> {
                when (pushType) {
                    TransitionType.SlideFromLeft -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", 0f, size.x.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromRight -> {
                        ObjectAnimator.ofFloat(fragment, "translationX", 0f, -size.x.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromTop -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", 0f, size.y.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.SlideFromBottom -> {
                        ObjectAnimator.ofFloat(fragment, "translationY", 0f, -size.y.toFloat()).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.Fade -> {
                        ObjectAnimator.ofFloat(fragment, "alpha", 1f, 0f).apply { duration = animDuration!!.toLong() }
                    }
                    TransitionType.FadeWithScale -> {
                        val scaleXAnim = ObjectAnimator.ofFloat(fragment, "scaleX", 1.2f, 1f)
                        val scaleYAnim = ObjectAnimator.ofFloat(fragment, "scaleY", 1.2f, 1f)
                        val fadeInAnim = ObjectAnimator.ofFloat(fragment, "alpha", 1f, 0f)
                        scaleXAnim.duration = animDuration!!.toLong()
                        scaleYAnim.duration = animDuration.toLong()
                        animSet.play(scaleXAnim).with(scaleYAnim).with(fadeInAnim)
                        animSet
                    }
                    else -> null
                }
            }
        }
    }
}
