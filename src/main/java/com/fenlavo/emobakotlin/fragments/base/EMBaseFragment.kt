package com.fenlavo.emobakotlin.fragments.base

import android.animation.Animator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMAppFragmentConfig
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.delegates.HandledOnBackPressedListener
import com.fenlavo.emobakotlin.fragments.base.managers.DBModelsManager
import com.fenlavo.emobakotlin.fragments.base.managers.EMDisposableManager
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.navigation.EMRouter
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.widgets.controls.FontWeight
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.fenlavo.emobakotlin.widgets.toolbar.ToolbarSetupDelegate
import com.fenlavo.emobakotlin.widgets.toolbar.ToolbarStyle

import java.lang.ref.WeakReference

import timber.log.Timber

open class EMBaseFragment : Fragment(), HandledOnBackPressedListener, FragmentManager.OnBackStackChangedListener {

    open val TAG: String
        get() = "EMBaseFragment"

    // MARK: - Public Members
    var routingVariables: Map<String, String> = HashMap()
    var fragmentConfig: EMAppFragmentConfig.EMFragmentConfig? = null
        private set
    var didEnter = false
    var disposableManager = EMDisposableManager()

    /**
     * When set, back presses here show the exit prompt instead of dismissing this fragment.
     */
    var isRootLevelParent = false // set this if back presses on this fragment should exit the app
    var pressedBackOnce = false
    lateinit var toolbarStyle: ToolbarStyle
    open val backText: String = "Back"
    private val styleSubscriptionKey = javaClass.simpleName

    var backAction: ((Any?) -> Any?)? = null

    var backButton: TBTool = TBTool(TBOptions.ToolType.IconTextBtn,
            icon = backIcon,
            buttonText = backText,
            color = -1,
            action = backAction)

    var delegate: FragmentDelegate? = null
    var parentFragmentDelegate: EMBaseFragment? = null
    private var backStackChangeListenerFragmentLoaded = false
    private var previousStatusBarColor = -1

    var pushTransition: EMFragManager.TransitionType = EMFragManager.TransitionType.SlideFromRight
    var popTransition: EMFragManager.TransitionType = EMFragManager.TransitionType.SlideFromRight
    // Subclasses call these setter forms too.
    @JvmName("applyPushTransition") fun setPushTransition(transition: EMFragManager.TransitionType) { pushTransition = transition }
    @JvmName("applyPopTransition") fun setPopTransition(transition: EMFragManager.TransitionType) { popTransition = transition }
    var animDuration: Int? = 320

    // MARK: - Private Members

    private var mIsVisibleToUser = false
    private var fragmentTransitionDisabled = false
    private var fragmentAnimator: Animator? = null

    internal var customTransitionMap: MutableMap<EMFragManager.TransitionState, EMFragManager.TransitionType> = mutableMapOf()

    // animations for which this fragment supplies its own transition
    var overrideAnimList = listOf(R.anim.anim_empty_enter_frag1, R.anim.anim_empty_enter_frag2,
            R.anim.anim_empty_exit_frag1, R.anim.anim_empty_exit_frag2)

    companion object {
        var backIcon: Int = R.drawable.back_arrow
    }

    interface FragmentDelegate {
        fun showActivityIndicator()
        fun hideActivityIndicator()
        fun setupToolbar(options: TBOptions, toolbarSetupCallback: ToolbarSetupDelegate? = null)
        fun tearDownToolbar()
    }

    /**
     * Each config value overwrites the matching default, so the resource colours and size 18 are
     * replaced when a config is given.
     */
    private fun loadToolbarStyle(context: Context, styleConfig: EMStyleConfig): ToolbarStyle {
        val navStyle = ToolbarStyle(
            ContextCompat.getColor(context, R.color.colorPrimary),
            FontWeight.regular,
            ContextCompat.getColor(context, R.color.white),
            ContextCompat.getColor(context, R.color.white),
            18
        )

        // override style with nav styles from config
        navStyle.navigationBarColor = styleConfig.navigationBarColor
        navStyle.navigationFontWeight = styleConfig.navigationFontWeight
        navStyle.navigationTintColor = styleConfig.navigationTintColor
        navStyle.navigationTitleColor = styleConfig.navigationTitleColor
        navStyle.navigationTitleFontSize = styleConfig.navigationTitleFontSize

        return navStyle
    }

    /**
     * Calls `didReturnToFragment` only when the fragment in `fragmentContainer` has a tag equal to
     * this class's simple name. It is skipped on the first back stack change seen after the
     * listener is added, which counts as loading rather than returning.
     */
    override fun onBackStackChanged() {
        val currentFragment: Fragment? = activity?.supportFragmentManager?.findFragmentById(R.id.fragmentContainer)
        if (currentFragment != null) {
            val fragmentTag = currentFragment.tag

            // Comparing against the class's simple name assumes fragments are added with that name
            // as their tag.
            if (fragmentTag == this.javaClass.simpleName) {
                if (backStackChangeListenerFragmentLoaded) {
                    didReturnToFragment()
                }
            }
        }

        backStackChangeListenerFragmentLoaded = true
    }

    // MARK: - Methods

    fun setModelsManager(modelsManager: DBModelsManager) { this.modelsManager = modelsManager }

    // MARK: - Override Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The back action holds this fragment through a weak reference, so the toolbar tool does
        // not keep it alive. The back button is rebuilt here because the property initialiser ran
        // before `backAction` was set and so captured null.
        val weakSelf = WeakReference(this)
        backAction = { weakSelf.get()?.executeBackPress() }
        backButton = TBTool(TBOptions.ToolType.IconTextBtn,
                icon = backIcon,
                buttonText = backText,
                color = -1,
                action = backAction)

        // The host activity becomes the delegate only if it implements `FragmentDelegate`.
        // Otherwise every `delegate?` call is a no-op.
        if (activity is FragmentDelegate) {
            delegate = activity as FragmentDelegate?
        }

        // get fragment options from config
        setupFragmentFromJSONConfig()
        setupFragmentFromOverrideConfig()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes under the class's simple name. Two live instances of one class share the key,
        // and one `onDestroyView` unsubscribes both.
        subscribeToStyleConfigChanges()
        EMAppConfigManager.styleConfig?.let { setupDefaultStylesFromConfig(it) }
        handleFragmentBackStackListener()
        if (backAction == null) {
            val weakSelf = WeakReference(this)
            backAction = { weakSelf.get()?.executeBackPress() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        handleFragmentBackStackListener()
    }

    @Suppress("UNUSED_PARAMETER")
    open fun didReceiveRouteVars(vars: List<EMRouter.RouteSegmentModel.RouteVar>?) {
        // override this method in your fragment to get the variables from the routing path like app.example/path/:name
        // then the vars list will have one variable with the key name = "name".
        // Fragment extras (as opposed to routing vars) are passed through standard savedInstanceState from fragments
    }

    open fun isPushingToFragment() {
        // called when some other fragment is pushing to this one
    }

    open fun tabFragmentSelected(selected: Boolean) {
        // called by a surrounding EMTabControllerFragment when this tab becomes (or stops being) the visible page
    }

    open fun didReturnToFragment() {
        // called when we go back to this fragment from another
    }

    /**
     * Style subscription and back stack listener are removed with the view, so callbacks do not
     * reach a fragment whose view is gone.
     */
    override fun onDestroyView() {
        EMAppConfigManager.unsubscribeFromStyleChanges(styleSubscriptionKey)
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        backAction = null
        super.onDestroyView()
    }

    private fun subscribeToStyleConfigChanges() {
        EMAppConfigManager.subscribeForStyleChanges(styleSubscriptionKey) { styleConfig ->
            onStyleConfigUpdated(styleConfig)
        }
    }

    open fun onStyleConfigUpdated(styleConfig: EMStyleConfig) {
        setupDefaultStylesFromConfig(styleConfig)
    }

    /**
     * The toolbar style is rebuilt only while a context is attached. Until then, `toolbarStyle`
     * stays uninitialised and reading it throws.
     */
    open fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        view?.setBackgroundColor(styleConfig.viewBackgroundColor)

        context?.let{ toolbarStyle = loadToolbarStyle(it, styleConfig) }
    }

    private fun setupFragmentFromJSONConfig() {
        // retrieve fragment options
        val fragmentManager = EMFragManager.get(activity)
        val appFragmentConfig = fragmentManager.fragmentConfig

        if (appFragmentConfig != null) {
            // look up the config for this fragment
            val fragmentConfigs = appFragmentConfig.fragments
            val fragmentName = this.javaClass.simpleName
            // The config is keyed by the class's simple name. Fragments of the same class
            // therefore share one entry, and a missing entry only logs.
            val fragmentConfig = fragmentConfigs?.get(fragmentName)

            // do we have config options?
            if (fragmentConfig != null) {
                this.fragmentConfig = fragmentConfig

                // transition types
                fragmentConfig.pushTransitionType?.let {
                    pushTransition = EMFragManager.TransitionType.getTypeFromName(it)
                }
                fragmentConfig.popTransitionType?.let {
                    popTransition = EMFragManager.TransitionType.getTypeFromName(it)
                }
                fragmentConfig.transitionType?.let { setTransitionType(EMFragManager.TransitionType.getTypeFromName(it)) }
            } else {
                Timber.i("setupFragmentFromJSONConfig: 'NO CONFIG SUPPLIED FOR FRAGMENT: ${javaClass.simpleName}")
            }
        }
    }

    /**
     * A value of -1 means "no colour" for both the argument and the safe-colour result. The
     * current colour is saved before setting, so `resetStatusBarColor` in `onStop` can restore it.
     */
    fun setStatusBarColor(statusBarColor: Int) {
        // For API >= Lollipop (5.0), we can set the status bar colour
        activity?.let {
            val window = it.window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // we have a color so store the current status bar color, then set it
                if (statusBarColor != -1) {
                    // The colour is saved even if `getSafeColor` then returns -1, so a later reset
                    // can restore the same colour.
                    previousStatusBarColor = window.statusBarColor
                    val statusBarColorSafe = EMColorUtils.getSafeColor(it, statusBarColor)
                    if (statusBarColorSafe != -1) {
                        window.statusBarColor = statusBarColorSafe
                    }
                }
            }
        }
    }

    fun resetStatusBarColor() {
        // For API >= Lollipop (5.0), we can set the status bar colour
        activity?.let {
            val window = it.window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // restore the stored status bar color if we have one
                if (previousStatusBarColor != -1) {
                    window.statusBarColor = previousStatusBarColor
                }
            }
        }
    }

    /**
     * Tab visibility is reported from two sources. Here and in `onStop` it is reported on
     * lifecycle changes when the hint says visible. In `setUserVisibleHint` it is reported on hint
     * changes only while resumed, so a single transition is not reported twice.
     */
    override fun onStart() {
        super.onStart()
        if (mIsVisibleToUser && this is EMTabFragmentInterface) {
            (this as EMTabFragmentInterface).becameVisible()
        }
    }

    override fun onStop() {
        super.onStop()
        if (mIsVisibleToUser && this is EMTabFragmentInterface) {
            (this as EMTabFragmentInterface).becameHidden()
        }

        if (previousStatusBarColor != -1) {
            resetStatusBarColor()
        }
    }

    /*
        * Tracks visibility of tab fragments together with onStart() and onStop():
        * if the fragment is resumed, it is told whether it became visible or hidden.
        */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        if (isResumed) {
            if (mIsVisibleToUser) {
                if (this is EMTabFragmentInterface) {
                    (this as EMTabFragmentInterface).becameVisible()
                }
            } else {
                if (this is EMTabFragmentInterface) {
                    (this as EMTabFragmentInterface).becameHidden()
                }
            }
        }
    }

    /**
     * References are cleared and disposables ended here so the fragment is not kept alive by the
     * activity, parents or running animators.
     */
    override fun onDestroy() {
        delegate = null
        backAction = null
        parentFragmentDelegate = null
        disposableManager.dispose()
        fragmentAnimator?.removeAllListeners()
        super.onDestroy()
    }

    private var modelsManager: DBModelsManager? = null

    /**
     * Model subscriptions live only between resume and pause. On pause, unsubscribing happens
     * before the superclass call.
     */
    override fun onResume() {
        super.onResume()
        modelsManager?.subscribe()
    }

    override fun onPause() {
        modelsManager?.unsubscribe()
        super.onPause()
    }

    open fun setupActionBar() {
        // override this
        fragmentConfig?.let {
            if (!it.showToolbar) {
                // When config says the toolbar is hidden, the delegate gets a `TBOptions` built
                // with 4.
                delegate?.setupToolbar(TBOptions(4))
            }
        }


    }

    fun setupActionBarWithBackButton(title :String) {
        // create new toolbar here
        // by default, we want a back button with configured text and arrow
        // you can add a custom title too. Send it to this method from your own setup callback.

        val leftTBools = ArrayList<TBTool>()
        val rightTBools = ArrayList<TBTool>()

        leftTBools.add(backButton)

        delegate?.setupToolbar(TBOptions(leftTBools, rightTBools, TBTitleOptions(R.color.white, R.color.colorPrimary, title)))
    }

    /**
     * Hides the keyboard and removes the toolbar, except in a modal fragment, before dismissing.
     * It then asks whichever fragment is now showing to rebuild its toolbar.
     */
    internal fun executeBackPress() {
        hideKeyboard()

        // tear down the toolbar unless we are modal
        if (this !is EMModalFragment) {
            delegate?.tearDownToolbar()
        }

        EMFragManager.get(activity).dismissFragment()
        delegate?.hideActivityIndicator()

        // call setupActionBar on the fragment delegate that is showing
        // it can be:
        //  1) the parent of this fragment
        //  2) the parent of this fragment's parent, IF the tab controller does not let its tab fragments control the toolbar
        //  3) the active tab fragment of the tab controller, IF the tab controller lets its tab fragments control the toolbar
        parentFragmentDelegate?.let {
            // tab fragment case : result 3:
            if ((it is EMTabFragmentInterface && (it.parentFragmentDelegate as EMTabControllerFragment).tabFragmentsControlToolbar)) {
                // If the controller has no active tab fragment, no toolbar is rebuilt.
                val tabFragment = (parentFragmentDelegate?.parentFragmentDelegate as? EMTabControllerFragment)?.activeTabFragment ?: return
                tabFragment.setupActionBar()
                return
            }

            // current parentFragment's parents owns toolbar : result 2:
            if (it is EMTabFragmentInterface &&
                    !(it.parentFragmentDelegate as EMTabControllerFragment).tabFragmentsControlToolbar) {
                val parentParent = parentFragmentDelegate?.parentFragmentDelegate ?: return
                parentParent.setupActionBar()
                return
            }

            // This branch covers the fragment being dismissed being a tab itself, rather than its
            // parent. Here the controller is `parentFragmentDelegate` directly.
            if (this is EMTabFragmentInterface &&
                    !(parentFragmentDelegate as EMTabControllerFragment).tabFragmentsControlToolbar) {
                val parentParent = parentFragmentDelegate?.parentFragmentDelegate ?: return
                parentParent.setupActionBar()
                return
            }

            // current parent owns the toolbar : result 1:
            parentFragmentDelegate?.setupActionBar()
        }
    }


    /**
     * Always returns true, so the back press is treated as handled in every branch. A root-level
     * parent, or a fragment inside a root tab controller, goes to the exit prompt instead of
     * dismissing.
     */
    override fun onBackPressed(): Boolean {
        if (isRootLevelParent) {
            handleAppExit()

        } else {
            // if we are inside a tab controller fragment, get the tab controller and check if it is the root
            // level parent (ie where we want to exit the app)
            val tabFragmentController = parentFragmentDelegate
            if (tabFragmentController != null && tabFragmentController is EMTabControllerFragment) { // fragment is inside a tab controller
                if (tabFragmentController.isRootLevelParent) {
                    // tab controller is the root level parent so exit the app
                    parentFragmentDelegate?.handleAppExit() ?: return true
                    return true
                }
            }

            // do a completely normal back press
            backAction?.invoke(null)
        }

        return true
    }

    /**
     * The first press shows a toast and sets the flag. A later press moves the task to the back
     * instead of finishing it. The flag is never cleared here, so every later press on this
     * instance exits.
     */
    private fun handleAppExit() {
        if (pressedBackOnce) {
            activity?.moveTaskToBack(true)
        } else {
            Toast.makeText(activity, "Press again to exit", Toast.LENGTH_SHORT).show()
            pressedBackOnce = true
        }
    }

    fun showKeyboard() {
        val inputMethodManager = activity?.currentFocus
        // The unsafe cast throws if the activity is null, because null cannot be cast to
        // `InputMethodManager`.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(inputMethodManager, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Without a view there is no window token to hide the keyboard from, so nothing happens.
     */
    fun hideKeyboard() {
        if (view != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view?.windowToken,0)
        }
    }

    fun setFragmentTransitionDisabled(fragmentTransitionDisabled: Boolean) { this.fragmentTransitionDisabled = fragmentTransitionDisabled }

    /**
     * Sets push and pop to the same transition. Any earlier separate values are lost.
     */
    fun setTransitionType(transitionType: EMFragManager.TransitionType) {
        this.pushTransition = transitionType
        this.popTransition = transitionType
    }

    fun setCustomTransitionMap(animatorList: MutableMap<EMFragManager.TransitionState, EMFragManager.TransitionType>) { this.customTransitionMap = animatorList }

    fun setCustomTransitions(pushEntryTransition: EMFragManager.TransitionType, popEntryTransition: EMFragManager.TransitionType,
                             pushCloseTransition: EMFragManager.TransitionType, popCloseTransition: EMFragManager.TransitionType) {
        // Clearing first means only the four states given here remain in the map.
        customTransitionMap.clear()
        customTransitionMap[EMFragManager.TransitionState.PushEntry] = pushEntryTransition
        customTransitionMap[EMFragManager.TransitionState.PopEntry] = popEntryTransition
        customTransitionMap[EMFragManager.TransitionState.PushClose] = pushCloseTransition
        customTransitionMap[EMFragManager.TransitionState.PopClose] = popCloseTransition
    }


    /**
     * Picks one of four transition states from `enter`, `didEnter` and `nextAnim`. A first enter
     * is a push entry and sets `didEnter`. Any later enter counts as a pop entry. An exit after
     * entering with `anim_empty_exit_frag1` counts as a pop close, and every other exit counts as
     * a push close. Returning null when transitions are disabled means no animator is created at
     * all.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // don't do anything if disabled
        if (fragmentTransitionDisabled) {
            return null
        }

        // first run always animate push entry
        val animType = when {
            (enter && didEnter) -> EMFragManager.TransitionState.PopEntry
            enter -> {
                didEnter = true
                EMFragManager.TransitionState.PushEntry
            }
            (!enter && didEnter && nextAnim == R.anim.anim_empty_exit_frag1) -> EMFragManager.TransitionState.PopClose
            else -> EMFragManager.TransitionState.PushClose
        }

        // if not contained in override list then return normal animation
        if (!overrideAnimList.contains(nextAnim)) {
            return super.onCreateAnimator(transit, enter, nextAnim)
        }

        // if custom transitions are set, use the one for this state
        if (customTransitionMap.isNotEmpty()) {
            pushTransition = customTransitionMap[animType]!!
            popTransition = customTransitionMap[animType]!!
        }

        fragmentAnimator = EMFragManager.get(activity).getAnimatorForType(this, pushTransition, popTransition, animType, animDuration)

        // The listener reports start and end as entering/entered or exiting/exited, based on
        // `enter`. Cancel is ignored, so a cancelled animator gives no extra callback from here.
        fragmentAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                if (enter) {
                    onFragmentTransitionEntering()
                } else {
                    onFragmentTransitionExiting()
                }
            }

            override fun onAnimationEnd(animator: Animator) {
                if (enter) {
                    onFragmentTransitionEntered()
                } else {
                    onFragmentTransitionExited()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        return fragmentAnimator
    }

    open fun onFragmentTransitionExited() {}

    open fun onFragmentTransitionEntered() {}

    open fun onFragmentTransitionExiting() {}

    open fun onFragmentTransitionEntering() {}

    /**
     * Removing before adding keeps one registration when `onAttach` runs again for the same
     * instance. `onDestroyView` removes it again.
     */
    private fun handleFragmentBackStackListener() {
        // be careful not to add 2 listeners!
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)
    }

    private fun setupFragmentFromOverrideConfig() {
    }
}
