/*
 * A full-screen dropdown overlay view that inflates its own layout and creates an
 * OverlayItemsManager wired to this view and its recycler adapter, then passes item selections on
 * to a listener. Callers configure it through chainable setters (owner fragment, data delegate,
 * open/close delegate, onboarding flag) and then call attachToFragment. That call subscribes,
 * fetches data, adds the view to the fragment's RelativeLayout root once, and sets up the blur.
 * show and hide animate the veil's alpha and slide the list. Detaching from the window tears down
 * the manager, unsubscribes, and drops the stored references.
 */
package com.solbeno.oenoflow.components.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.fragments.base.EMBaseFragment
import com.fenlavo.emobakotlin.utils.visible
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.databinding.WidgetToolbarSelectionOverlayBinding
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

import eightbitlab.com.blurview.RenderScriptBlur

import java.lang.ref.WeakReference

class ToolbarSelectionOverlay<T : OverlayDropdownItem>: LinearLayout, OverlayComponentDelegate<T> {

    interface OpenCloseDelegate {
        fun onOpenClose(open: Boolean)
    }

    interface OnItemSelectionListener<T> {

        fun itemSelected(model: T)

    }

    interface TBSOverlayDataDelegate<T> {

        fun fetchData()
        fun initSubscription(callback: (items: List<T>, resultsCount: Int) -> Unit)
        fun unsubscribe()

    }

    private lateinit var binding: WidgetToolbarSelectionOverlayBinding

    private val dropdownItems = mutableListOf<T>()

    /**
     * Held weakly, like the fragment and open/close delegate, so the overlay does not keep the
     * delegate reachable; the selection listener below is held strongly.
     */
    private var dataDelegate: WeakReference<TBSOverlayDataDelegate<T>>? = null
    private var openCloseDelegate: WeakReference<OpenCloseDelegate?>? = null
    private var onItemSelectionListener: OnItemSelectionListener<T>? = null
    private var fragment: WeakReference<EMBaseFragment?>? = null
    /**
     * Set only after the view has been added to the fragment's layout, so repeated
     * attachToFragment calls do not add it a second time.
     */
    private var isAttached: Boolean = false
    var itemsManager: OverlayItemsManager<T>? = null
    var view: View? = null
    private var isOnboarding: Boolean = false

    // region Initialization

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        binding = WidgetToolbarSelectionOverlayBinding.inflate(LayoutInflater.from(context),this, true)
        view = binding.root
        itemsManager = OverlayItemsManager<T>(context as FragmentActivity)
        // No setter can run before init, so this passes null here; setDataDelegate later assigns
        // the manager's delegate directly.
        itemsManager?.dataDelegate = dataDelegate
        itemsManager?.componentDelegate = WeakReference(this)
        itemsManager?.adapter = binding.recyclerView.adapter
        itemsManager?.sectionHeaderProvider?.let { binding.recyclerView.setSectionHeader(it) }
    }

    // endregion

    private fun setupBlurView() {
        // Reads the owner fragment's activity, so setOwnerFragment must come first, and the
        // activity content must contain a CoordinatorLayout with id coordinatorLayout for the blur
        // to sample.
        val rootView = (fragment?.get()?.activity?.window?.decorView?.findViewById(android.R.id.content) as ViewGroup)
                .findViewById(R.id.coordinatorLayout) as CoordinatorLayout
        val windowBackground = rootView.background
        binding.topBlurView.setOverlayColor(ContextCompat.getColor(context, R.color.viewBackgroundTransparentColor))
        binding.topBlurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(RenderScriptBlur(context))
                .blurRadius(10f)
                .setHasFixedTransformationMatrix(true)
    }

    private fun veilClicked() {
        // While onboarding, a tap on the veil only shows the warning toast and the overlay stays
        // open.
        if (isOnboarding) displayWarning()
        else {
            hide()
            openCloseDelegate?.get()?.onOpenClose(false)
        }
    }

    /**
     * Reads the fragment and relies on the manager's data delegate, so setOwnerFragment and
     * setDataDelegate should be called before this.
     */
    fun attachToFragment(): ToolbarSelectionOverlay<T> {
        itemsManager?.subscribe()
        itemsManager?.fetchData()
        view?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        view?.setOnClickListener { veilClicked() }
        if (!isAttached) {
            fragment?.get()?.let { fragment ->
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                layoutParams = params
                elevation = 10f
                translationZ = 10f
                (fragment.view as? RelativeLayout)?.let {
                    // Using childCount as the index makes the overlay the last child, so it is
                    // drawn above its siblings.
                    val index = it.childCount
                    it.addView(this, index)
                    // Starts hidden; show makes it visible.
                    view?.visible = false
                    isAttached = true
                }
            }
        }
        setupBlurView()
        // Onboarding opens the overlay immediately after attaching, because the user is expected
        // to choose an item.
        if (isOnboarding) show()
        return this
    }

    fun displayWarning() {
        Toast.makeText(context, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.machinesItemMustSelect), Toast.LENGTH_LONG).show()
    }

    /**
     * False while onboarding, so callers should not toggle the overlay then.
     */
    fun canOpenClose() = !isOnboarding

    // region Animation

    override fun show() {
        // Visibility is switched on in the start action so the 200 ms fade-in is seen, while hide
        // switches it off only in the end action, after the fade-out finishes.
        binding.backgroundVeil.animate().withStartAction {
            view?.visible = true
            view?.isClickable = true
            clearAnimation()
        }.alpha(1f).setDuration(200).start()
        binding.recyclerView.animate().translationY(0f).setDuration(300).start()
    }
    override fun hide() {
        binding.backgroundVeil.animate().withEndAction {
            view?.visible = false
            view?.isClickable = false
            clearAnimation()
        }.alpha(0f).setDuration(200).start()
        // Slides the list 600 px upward, out of view, while the veil fades out.
        binding.recyclerView.animate().translationY(-600f).setDuration(300).start()
    }

    // endregion

    override fun itemSelected(model: T) {
        onItemSelectionListener?.itemSelected(model)
    }

    fun setOpenCloseDelegate(openCloseDelegate: OpenCloseDelegate): ToolbarSelectionOverlay<T> {
        this.openCloseDelegate = WeakReference(openCloseDelegate)
        return this
    }

    fun setOnItemSelectionListener(onItemSelectionListener: OnItemSelectionListener<T>): ToolbarSelectionOverlay<T> {
        this.onItemSelectionListener = onItemSelectionListener
        return this
    }

    fun setDataDelegate(dataDelegate: TBSOverlayDataDelegate<T>): ToolbarSelectionOverlay<T> {
        this.dataDelegate = WeakReference(dataDelegate)
        itemsManager?.dataDelegate = WeakReference(dataDelegate)
        return this
    }

    fun setOwnerFragment(fragment: EMBaseFragment): ToolbarSelectionOverlay<T> {
        this.fragment = WeakReference(fragment)
        return this
    }

    fun setIsOnBoarding(isOnboarding: Boolean): ToolbarSelectionOverlay<T> {
        this.isOnboarding = isOnboarding
        // Showing here as well as in attachToFragment makes the flag take effect whichever of the
        // two is called last.
        if (isOnboarding) show()
        return this
    }

    override fun onDetachedFromWindow() {
        dropdownItems.clear()

        binding.recyclerView?.removeSectionHeader()
        binding.recyclerView?.adapter = null

        itemsManager?.onDestroy()
        // Runs before dataDelegate is set to null, because the reference is needed to reach
        // unsubscribe.
        this.dataDelegate?.get()?.unsubscribe()

        this.dataDelegate = null
        this.openCloseDelegate = null
        this.onItemSelectionListener = null
        this.itemsManager = null
        this.fragment = null

        super.onDetachedFromWindow()
    }

    fun setSectionHeaderViewBuilder(sectionHeaderViewBuilder: OverlayItemsManager.SectionHeaderViewBuilder): ToolbarSelectionOverlay<T> {
        // Does nothing once onDetachedFromWindow has set itemsManager to null.
        this.itemsManager?.sectionHeaderViewBuilder = sectionHeaderViewBuilder
        return this
    }

}
