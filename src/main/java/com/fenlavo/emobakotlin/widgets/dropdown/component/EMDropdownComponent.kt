/*
 * A LinearLayout that shows the current choice in a tappable card and slides a list of items down
 * from above it, with a veil behind the list that closes it when tapped. init inflates the layout,
 * connects an EMBaseDropdownItemsManager to the adapter already on the recycler view, and places
 * an EMBaseDropdownDisplayViewComponent inside the card. Taps on the card switch between
 * showDropdown and closeDropdown based on isShowing. The item list is one mutable object shared
 * with the manager, so setItems refills it in place and then calls fetchData. Choosing an item
 * closes the list, marks the item selected and then passes the choice to the outside listener.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMDeviceUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel
import com.jaychang.srv.SimpleRecyclerView
import java.lang.ref.WeakReference
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator

class EMDropdownComponent : LinearLayout, DropdownItemSelectionListener {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private var cvContainerRecyclerView: CardView? = null

    /**
     * Extra pixels added to the hidden offset in closeDropdown, so the closed list sits slightly
     * further up than the distance it opens from.
     */
    private val spacerHeight = 2

    /**
     * Pixel distance the list container moves up when hidden, set at the end of init.
     */
    private var tableHeight: Int = 0

    private var selectedItemView: CardView? = null

    private var dropdownStyleConfig: DropdownStyleConfig = DropdownStyleConfig()

    var dropdownItemsManager: EMBaseDropdownItemsManager? = null

    private var recyclerView: SimpleRecyclerView? = null

    private var dropdownItems: MutableList<EMBaseDropdownItemDataModel> = mutableListOf()

    var dropdownDisplayViewDelegate: EMBaseDropdownDisplayViewComponent? = null

    /**
     * Set to true as soon as the open animation starts, but set to false only when the close
     * animation ends, so a tap on the card while the list is closing closes it again.
     */
    private var isShowing: Boolean = false

    private var closeBtn: LinearLayout? = null

    private var closedCallback: (() -> Unit)? = null

    private var openedCallback: (() -> Unit)? = null

    private var DROPDOWN_ANIMATION_DURATION: Long = 250

    /**
     * Outside listener, told about a selection after this component has updated its own state.
     */
    private var itemClickCallback: DropdownItemSelectionListener? = null

    /**
     * Also passes the config to the display view so both use the same styling, and returns this so
     * calls can be chained.
     */
    fun setDropdownStyleConfig(dropdownStyleConfig: DropdownStyleConfig): EMDropdownComponent {
        this.dropdownStyleConfig = dropdownStyleConfig
        this.dropdownDisplayViewDelegate?.setDropdownStyleConfig(dropdownStyleConfig)
        return this
    }

    private fun init() {

        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // the findViewById calls below search this component's own children.
        val customView = inflate(context, R.layout.component_dropdown_view, this)
        with(customView) {
            selectedItemView = findViewById(R.id.selectedItemView)
            recyclerView = findViewById(R.id.recyclerView)
            closeBtn = findViewById(R.id.closeBtn)
            cvContainerRecyclerView = findViewById(R.id.cvContainerRecyclerView)
            updateStyles()

            // -1 means no colour is set, and the card keeps the background from the layout.
            if (dropdownStyleConfig.dropdownViewBackgroundColor != -1)
                selectedItemView?.setCardBackgroundColor(dropdownStyleConfig.dropdownViewBackgroundColor)

            // The same list object is handed over, which is why setItems clears and refills it
            // instead of replacing it.
            dropdownItemsManager = EMBaseDropdownItemsManager(context, dropdownItems, WeakReference(this@EMDropdownComponent))
            // the manager drives the adapter already attached to the recycler view
            dropdownItemsManager?.adapter = recyclerView?.adapter
            recyclerView?.setItemAnimator(SlideInUpAnimator())
            recyclerView?.setLayoutManager(LinearLayoutManager(context))
            recyclerView?.hideDivider()
            // Removes any existing divider and draws one in the separator colour between rows.
            recyclerView?.showDivider(ContextCompat.getColor(context, R.color.separator_color), 1, 0, 0, 0, 0)

            // Clears whatever the layout put in the card so that the display view is its only
            // child.
            selectedItemView?.removeAllViews()

            val dropdownDisplayViewDelegate = EMBaseDropdownDisplayViewComponent(context)
            dropdownDisplayViewDelegate.setDropdownStyleConfig(dropdownStyleConfig)
            this@EMDropdownComponent.dropdownDisplayViewDelegate = dropdownDisplayViewDelegate
            selectedItemView?.addView(dropdownDisplayViewDelegate)
            selectedItemView?.setOnClickListener {
                if (!isShowing)
                    showDropdown()
                else
                    closeDropdown(null)
            }

            closeBtn?.setOnClickListener {
                closeDropdown(null)
            }

            // The device height is treated as dp and converted to pixels, so the hidden list sits
            // at least one screen height above its resting place.
            tableHeight = EMDrawingUtils.dpToPx(context, EMDeviceUtils.getDimens(context).height)
        }
    }

    private fun updateStyles() {

        EMAppConfigManager.getStyleConfig()
    }

    /**
     * Teardown. init is the only place that creates the manager, so after detaching, later item or
     * selection calls no longer refresh any list.
     */
    override fun onDetachedFromWindow() {
        dropdownItems.clear()
        recyclerView?.removeSectionHeader()
        recyclerView?.setAdapter(null)
        dropdownItemsManager?.onDestroy()
        dropdownItemsManager = null
        dropdownDisplayViewDelegate = null
        itemClickCallback = null
        super.onDetachedFromWindow()
    }

    /**
     * Closes the list first, then updates the selected flags, and notifies the outside listener
     * last so that it sees the new selection.
     */
    override fun itemSelected(position: Int, item: EMBaseDropdownItemDataModel) {
        closeDropdown(null)
        setSelectedItem(item)
        itemClickCallback?.itemSelected(position, item)
    }

    fun showDropdown() {
        // Jumps to the hidden offset before animating to 0, so every opening slides down in full.
        // For example, with tableHeight 1920 the list moves from -1920 to 0 over 250 ms.
        cvContainerRecyclerView?.translationY = (-tableHeight).toFloat()
        cvContainerRecyclerView
            ?.animate()
            ?.withStartAction {
                dropdownDisplayViewDelegate?.showCalled()
                // Fades the veil in while the list slides down.
                closeBtn?.animate()?.alpha(1f)
                    ?.withStartAction {
                        closeBtn?.setVisible(true)
                    }
                    ?.setDuration(DROPDOWN_ANIMATION_DURATION)
                    ?.start()
                if (dropdownStyleConfig.dropdownVeilColor != -1)
                    closeBtn?.setBackgroundColor(dropdownStyleConfig.dropdownVeilColor)
                openedCallback?.invoke()
            }
            ?.translationY(0F)
            ?.setDuration(DROPDOWN_ANIMATION_DURATION)
            ?.start()
        isShowing = true
    }

    fun closeDropdown(closeAction: ((Any?) -> Any?)?) {
        val cvContainerRecyclerView = this.cvContainerRecyclerView
        // Called at once, while showCalled only runs when the open animation starts.
        dropdownDisplayViewDelegate?.hideCalled()

        cvContainerRecyclerView
            ?.animate()
            ?.withStartAction {
                closeBtn?.animate()?.alpha(0f)
                    ?.withEndAction {
                        closeBtn?.setVisible(false)
                    }
                    ?.setDuration(DROPDOWN_ANIMATION_DURATION)
                    ?.start()
            }
            ?.withEndAction {
                // Clears the veil colour and isShowing only after the list is fully hidden, then
                // runs the caller's action and the closed callback.
                closeBtn?.setBackgroundColor(Color.TRANSPARENT)
                isShowing = false
                closeAction?.invoke(null)
                closedCallback?.invoke()
            }
            ?.translationY((-(tableHeight + spacerHeight)).toFloat())
            ?.setDuration(DROPDOWN_ANIMATION_DURATION)
            ?.start()
    }

    /**
     * Replaces the contents of the shared list in place and then tells the manager to rebuild its
     * rows.
     */
    fun setItems(dropdownItems: List<EMBaseDropdownItemDataModel>): EMDropdownComponent {
        if (this.dropdownItems.isNotEmpty()) {
            this.dropdownItems.clear()
        }
        this.dropdownItems.addAll(dropdownItems)
        dropdownItemsManager?.fetchData()
        // When the list is not open, this moves the container to its hidden offset. This matters
        // on the first call, when the container still sits at translation 0.
        if (!isShowing)
            closeDropdown { }
        // The first item becomes the default choice. For example, setItems(listOf(a, b)) shows a.
        if (dropdownItems.isNotEmpty())
            setSelectedItem(this.dropdownItems[0])
        return this
    }

    /**
     * Clears every flag before setting this one, so at most one item in the list is flagged. The
     * manager then refetches so the rows show the change.
     */
    fun setSelectedItem(dropdownItem: EMBaseDropdownItemDataModel) {
        dropdownDisplayViewDelegate?.itemSelected(dropdownItem)
        deselectAllItems()
        dropdownItem.isSelected = true
        dropdownItemsManager?.fetchData()
    }

    @JvmOverloads
    fun setSelectedIdx(idx: Int, silent: Boolean = false) {
        if (dropdownItems.size > idx) {
            val item = dropdownItems[idx]
            setSelectedItem(item)
        }
    }

    private fun deselectAllItems() {
        dropdownItems.forEach {
            it.isSelected = false
        }
    }

    /**
     * Has no effect once the display view has been dropped on detach.
     */
    fun setDropdownLabel(dropdownLabel: String): EMDropdownComponent {
        dropdownDisplayViewDelegate?.setDropdownLabelText(dropdownLabel)
        return this
    }

    fun setItemClickCallback(itemClickCallback: DropdownItemSelectionListener?): EMDropdownComponent {
        this.itemClickCallback = itemClickCallback
        return this
    }

}
