/*
 * Implements a dropdown selector. A tappable display row shows the current selection, and tapping
 * it slides a list of item rows down under a translucent veil, optionally over a blurred
 * background. Appearance comes from XML attributes, then from the app-wide style config when one
 * exists, and setComponentValues pushes the stored fields onto the inflated views. setItems copies
 * the items, measures the list height into tableHeight and selects the first item, which rebuilds
 * the rows. Row clicks close the list before the selection and click callback are applied. Most
 * fluent setters only store a field and take effect later.
 */
package com.fenlavo.emobakotlin.widgets.dropdown

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

/**
 * A custom dropdown-menu component with configurable styles and behavior.
 */
class EMDropdown : LinearLayout {

    /**
     * Color for unselected row labels; buildDropdownItemView reads it each time rows are rebuilt.
     */
    private var itemViewTextColor: Int = 0

    /**
     * Label color of the selected row, shown together with a bold typeface.
     */
    private var itemViewSelectedTextColor: Int = Color.BLACK

    private var itemViewBackgroundColor: Int = 0

    private var itemViewDividerColor: Int = Color.GRAY

    /**
     * Nullable: when null, setupShadows leaves the divider background untouched.
     */
    private var shadowBaseColor: Int? = null

    /**
     * Pixel size for the label icon; -1 means keep the layout's own size.
     */
    private var labelDrawableSize: Int = -1

    /**
     * Drawable resource for the label icon; -1 means no icon is applied.
     */
    private var labelDrawableIdRes: Int = -1

    /**
     * Caller-supplied row factory. When set it replaces inflating dropdownViewItemViewId,
     * including for the height measurement in setTableHeight.
     */
    private var dropdownItemViewBuilder: ((Int, DropdownItem) -> View)? = null

    /**
     * Invoked with null at the end of every close animation, after any per-call close action.
     */
    private var closedCallback: ((Any?) -> Any?)? = null

    /**
     * Invoked with null when the open animation starts.
     */
    private var openedCallback: ((Any?) -> Any?)? = null

    /**
     * Receives the clicked DropdownItem after the list has closed and the selection is set.
     */
    private var itemClickCallback: ((Any?) -> Unit)? = null

    /**
     * Veil color painted on closeBtn while the list is open; it is cleared to transparent on
     * close.
     */
    private var dropdownVeilColor: Int = 0

    private var dropdownViewBackgroundColor: Int = 0

    private var dropdownViewTextColor: Int = 0

    private var dropdownViewLabelTextColor: Int = 0

    private var dropdownViewArrowColor: Int = 0

    private var dropdownViewArrowIcon: Int = 0

    /**
     * When true, showDropdown sets up topBlurView, and rows get transparent backgrounds so the
     * blur shows through.
     */
    private var dropdownViewBlur: Boolean = false

    /**
     * Holds the item rows; updateList empties and refills it.
     */
    private var itemContainer: LinearLayout? = null

    /**
     * Animated container that slides vertically between -tableHeight and 0.
     */
    private var listViewContainer: LinearLayout? = null

    /**
     * Veil behind the list; a click on it closes the dropdown.
     */
    private var closeBtn: LinearLayout? = null

    /**
     * The always-visible display row; a click on it toggles the list.
     */
    private var selectedItemView: CardView? = null

    private var divider: View? = null

    private var emptyListViewText: TextView? = null

    private var containerLabels: LinearLayout? = null

    private var btnDropdownArrow: ImageView? = null

    private var ivLabelIcon: ImageView? = null

    private var txtSelectedItemValue: TextView? = null

    private var txtSelectedItemSubtitle: TextView? = null

    /**
     * Optional blur root chosen by the caller; when set it takes precedence over
     * blurRootContainerId.
     */
    private var blurView: ViewGroup? = null

    private var backgroundViewForBlur: View? = null

    private var txtLabel: TextView? = null

    private var topBlurView: BlurView? = null

    /**
     * Alpha passed to EMColorUtils.changeAlpha for the blur overlay color.
     */
    private var blurOpacity: Float = 0.toFloat()

    /**
     * Optional extra row placed before the items; it is not part of dropdownItems.
     */
    private var allItem: DropdownItem? = null

    /**
     * Publicly replaceable, but setItems keeps the same list instance, clearing and refilling it.
     */
    var dropdownItems: MutableList<DropdownItem> = ArrayList()

    /**
     * Set true as soon as opening starts, but false only when the close animation ends.
     */
    private var isShowing: Boolean = false

    /**
     * List height in pixels computed by setTableHeight; it sets both the start offset for opening
     * and the offset when closed.
     */
    private var tableHeight: Int = 0

    private var dropdownViewAlignment: SimpleAlignment = SimpleAlignment.Left

    /**
     * Uniform padding for the display row, used only when the top/bottom and right/left pair is
     * not both set; it is passed through dpToPx.
     */
    private var dropdownViewPadding = 15

    /**
     * -1 means unset; both this and dropdownViewPaddingRL must be set for the pair to apply.
     */
    private var dropdownViewPaddingTB = -1

    private var dropdownViewPaddingRL = -1

    /**
     * Drawable resource for the display row; -1 keeps the plain background color.
     */
    private var dropdownViewBackground = -1

    /**
     * Container looked up inside the activity content view as the blur source when no blurView is
     * given.
     */
    @IdRes
    private var blurRootContainerId = R.id.fragmentContainer

    @LayoutRes
    private var dropdownSelectionDisplayViewLayoutId = R.layout.item_dropdown_display_view

    /**
     * Item margin values from the style config; -1f marks unset. The TB/LR pair wins over the
     * single value when both are set.
     */
    private var itemViewPadding = -1f

    private var itemViewPaddingTB = -1f

    private var itemViewPaddingLR = -1f

    private var dropdownViewItemViewId: Int = R.layout.item_dropdown

    /**
     * Default row click handler. It closes the list first and sets the selection and reports the
     * item only in the close end action, so the rebuilt rows and the callback follow the slide-up.
     */
    private var itemSelectionListener: ((Int) -> Unit)? = { idx ->
        closeDropdown {
            setSelectedItem(dropdownItems[idx])
            if (itemClickCallback != null) {
                itemClickCallback!!.invoke(dropdownItems[idx])
            }
        }
    }

    private var defaultItemColor: Int = Color.DKGRAY

    /**
     * An empty label hides txtLabel in setComponentValues.
     */
    private var dropdownLabel: String = ""

    /**
     * Extra pixels added to tableHeight when sliding closed, so the list ends just beyond its own
     * height.
     */
    private val spacerHeight = 2

    /**
     * Milliseconds for the list slide and veil fade; changed by setAnimationDuration.
     */
    private var DROPDOWN_ANIMATION_DURATION = 250L

    /**
     * Used as tableHeight when there are no items.
     */
    private val EMPTY_LISTVIEW_MSG_HEIGHT = 50

    /**
     * Construction from code inflates the views but does not apply attributes, alignment or
     * setComponentValues.
     */
    constructor(context: Context) : super(context) {
        initComponents()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init(attributeSet)
    }

    /**
     * Order matters: initComponents must inflate the views before setComponentValues and
     * handleAlignment touch them. The style config, if present, runs last, so its values override
     * the XML ones.
     */
    fun init(attributeSet: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.EMDropdown, 0, 0)
        dropdownViewItemViewId = typedArray.getResourceId(R.styleable.EMDropdown_itemViewLayout, R.layout.item_dropdown)
        dropdownSelectionDisplayViewLayoutId = typedArray.getResourceId(R.styleable.EMDropdown_selectionDisplayViewLayout, R.layout.item_dropdown_display_view)
        itemViewBackgroundColor = typedArray.getColor(R.styleable.EMDropdown_itemViewBackground, ContextCompat.getColor(context, R.color.white))
        itemViewSelectedTextColor = typedArray.getColor(R.styleable.EMDropdown_itemViewSelectedTextColor, ContextCompat.getColor(context, R.color.colorDarkGray))
        itemViewTextColor = typedArray.getColor(R.styleable.EMDropdown_itemViewTextColor, ContextCompat.getColor(context, R.color.colorDarkGray))
        itemViewDividerColor = typedArray.getColor(R.styleable.EMDropdown_itemViewDividerColor, ContextCompat.getColor(context, R.color.separator_color))
        shadowBaseColor = typedArray.getColor(R.styleable.EMDropdown_shadowBaseColor, ContextCompat.getColor(context, R.color.colorLightGray))

        initComponents()
        try {
            // The integer attribute is mapped through SimpleAlignment.get, with 0 used when the
            // attribute is absent.
            dropdownViewAlignment = SimpleAlignment.get(typedArray.getInt(R.styleable.EMDropdown_dropdownViewAlignment, 0))
            dropdownViewPadding = typedArray.getDimensionPixelSize(R.styleable.EMDropdown_dropdownViewPadding, 15)
            dropdownViewPaddingTB = typedArray.getDimensionPixelSize(R.styleable.EMDropdown_dropdownViewPaddingTB, -1)
            dropdownViewPaddingRL = typedArray.getDimensionPixelSize(R.styleable.EMDropdown_dropdownViewPaddingRL, -1)
            dropdownViewBackground = typedArray.getResourceId(R.styleable.EMDropdown_dropdownViewBackground, -1)
            dropdownViewBackgroundColor = typedArray.getColor(R.styleable.EMDropdown_dropdownViewBackgroundColor, ContextCompat.getColor(context, R.color.white))
            dropdownViewTextColor = typedArray.getColor(R.styleable.EMDropdown_dropdownViewTextColor, ContextCompat.getColor(context, R.color.colorMedGray))
            dropdownViewLabelTextColor = typedArray.getColor(R.styleable.EMDropdown_dropdownViewLabelTextColor, ContextCompat.getColor(context, R.color.colorMedGray))
            dropdownViewArrowColor = typedArray.getColor(R.styleable.EMDropdown_dropdownViewArrowColor, ContextCompat.getColor(context, R.color.colorMedGray))
            dropdownViewArrowIcon = typedArray.getResourceId(R.styleable.EMDropdown_dropdownViewArrowIcon, R.drawable.dropdown_icon)

            // The -1 defaults leave the label icon untouched in setComponentValues.
            labelDrawableIdRes = typedArray.getResourceId(R.styleable.EMDropdown_dropdownViewLabelIcon, -1)
            labelDrawableSize = typedArray.getDimensionPixelSize(R.styleable.EMDropdown_dropdownViewLabelIconSize, -1)
            // The veil color is not an attribute; it comes from the overlay resource unless the
            // style config or setDropdownVeilColor changes it.
            dropdownVeilColor = ContextCompat.getColor(context, R.color.overlay_background)

            setComponentValues()
            handleAlignment()
        } finally {
            // Recycling in finally releases the typed array even if a lookup throws.
            typedArray.recycle()
        }

        // Handling updates from style manager
        EMAppConfigManager.getStyleConfig()?.let { cfg ->
            styleDidUpdate(cfg)
            // Needed because styleDidUpdate only changes fields and never the views.
            setComponentValues()
            cfg
        }
    }

    /**
     * This reapplies the style fields and sets them on the views already inflated.
     */
    fun onStyleConfigUpdated(styleConfig: EMStyleConfig) {
        styleDidUpdate(styleConfig)
        // Item rows are not rebuilt here; their style changes appear after the next updateList.
        setComponentValues()
    }

    /**
     * Copies style config values into fields without touching views, so callers must follow with
     * setComponentValues. The label icon, arrow icon, display padding and alignment fields are not
     * among them.
     */
    private fun styleDidUpdate(styleConfig: EMStyleConfig) {
        itemViewBackgroundColor = styleConfig.dropdownItemViewBackgroundColor
        itemViewSelectedTextColor = styleConfig.dropdownItemViewSelectedTextColor
        itemViewTextColor = styleConfig.dropdownItemViewTextColor
        itemViewDividerColor = styleConfig.dropdownItemViewDividerColor
        itemViewPadding = styleConfig.dropdownItemViewPadding
        itemViewPaddingTB = styleConfig.dropdownItemViewPaddingTB
        itemViewPaddingLR = styleConfig.dropdownItemViewPaddingLR

        dropdownViewBlur = styleConfig.dropdownViewBlur
        dropdownViewBackgroundColor = styleConfig.dropdownViewBackgroundColor
        dropdownViewTextColor = styleConfig.dropdownViewTextColor
        dropdownViewLabelTextColor = styleConfig.dropdownViewLabelTextColor
        dropdownViewArrowColor = styleConfig.dropdownViewArrowColor
        dropdownVeilColor = styleConfig.dropdownVeilColor

        shadowBaseColor = styleConfig.shadowColor
    }

    /**
     * Inflates dropdown_view into this layout, then inflates the selection display layout into
     * selectedItemView after clearing it, and wires the toggle and veil clicks.
     */
    fun initComponents() {
        val dropdownView: View = inflate(context, R.layout.dropdown_view, this)

        selectedItemView = dropdownView.findViewById(R.id.selectedItemView)
        closeBtn = dropdownView.findViewById(R.id.closeBtn)
        listViewContainer = dropdownView.findViewById(R.id.listViewContainer)
        emptyListViewText = dropdownView.findViewById(R.id.emptyListViewText)
        divider = dropdownView.findViewById(R.id.divider)
        topBlurView = dropdownView.findViewById(R.id.topBlurView)
        itemContainer = dropdownView.findViewById(R.id.itemContainer)

        // inflating display view for dropdown selection
        selectedItemView?.removeAllViews()

        // Inflated without a parent and then added, so the display layout's root params come from
        // addView.
        val inflatedView = LayoutInflater.from(context).inflate(dropdownSelectionDisplayViewLayoutId, null)
        this.containerLabels = inflatedView.findViewById(R.id.containerLabels)
        this.btnDropdownArrow = inflatedView.findViewById(R.id.btnDropdownArrow)
        this.txtSelectedItemValue = inflatedView.findViewById(R.id.txtSelectedItemValue)
        this.txtLabel = inflatedView.findViewById(R.id.txtLabel)
        this.ivLabelIcon = inflatedView.findViewById(R.id.ivLabelIcon)
        this.txtSelectedItemSubtitle = inflatedView.findViewById(R.id.txtSelectedItemSubtitle)

        selectedItemView?.addView(inflatedView)

        // Toggles on isShowing. Because isShowing stays true until the close animation ends, a tap
        // during closing starts another close.
        selectedItemView?.setOnClickListener {
            when (!isShowing) {
                true -> {
                    showDropdown()
                }
                false -> {
                    closeDropdown(null)
                }
            }
        }

        closeBtn?.setOnClickListener {
            closeDropdown(null)
        }
    }

    /**
     * All three cases place the arrow after the labels and drop ALIGN_PARENT_END; they differ only
     * in the rule on the label container. The rules take effect only when these views carry
     * RelativeLayout params.
     */
    private fun handleAlignment() {
        when (dropdownViewAlignment) {
            SimpleAlignment.Left -> {
                var params = containerLabels?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.ALIGN_PARENT_START)
                containerLabels?.layoutParams = params

                params = btnDropdownArrow?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.END_OF, R.id.containerLabels)
                params?.removeRule(RelativeLayout.ALIGN_PARENT_END)
                btnDropdownArrow?.layoutParams = params
            }
            SimpleAlignment.Right -> {
                var params = containerLabels?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.ALIGN_PARENT_END)
                containerLabels?.layoutParams = params

                params = btnDropdownArrow?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.END_OF, R.id.containerLabels)
                params?.removeRule(RelativeLayout.ALIGN_PARENT_END)
                btnDropdownArrow?.layoutParams = params
            }
            SimpleAlignment.Center -> {
                var params = containerLabels?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.CENTER_HORIZONTAL)
                containerLabels?.layoutParams = params

                params = btnDropdownArrow?.layoutParams as? RelativeLayout.LayoutParams
                params?.addRule(RelativeLayout.END_OF, R.id.containerLabels)
                params?.removeRule(RelativeLayout.ALIGN_PARENT_END)
                btnDropdownArrow?.layoutParams = params
            }
        }
    }

    /**
     * Starts the list at -tableHeight, above its resting place, and slides it to 0. The veil
     * fade-in, veil color and openedCallback run as the slide starts. isShowing is set true
     * immediately, before the animation completes.
     */
    fun showDropdown() {
        // setup blur if enabled
        if (dropdownViewBlur) setupBlurView()

        // slide down list and fade in the veil
        listViewContainer?.setTranslationY(-tableHeight.toFloat())
        listViewContainer?.animate()
                ?.withStartAction {
                    closeBtn?.animate()
                            ?.alpha(1f)
                            ?.withStartAction {
                                if (closeBtn != null) setVisible(closeBtn!!, true)
                            }
                            ?.setDuration(DROPDOWN_ANIMATION_DURATION)?.start()
                    closeBtn?.setBackgroundColor(dropdownVeilColor)
                    openedCallback?.invoke(null)
                }
                ?.translationY(0f)
                ?.setDuration(DROPDOWN_ANIMATION_DURATION)?.start()

        isShowing = true
    }

    /**
     * Slides the list up to -(tableHeight + spacerHeight) and fades the veil out; for example,
     * tableHeight 2015 gives translationY -2017. At the end it clears the veil color, marks the
     * list closed, then runs closeAction before closedCallback, so per-call work such as a
     * selection happens before the listener hears of the close.
     */
    fun closeDropdown(closeAction: ((Any?) -> Any?)?) {
        // slide up list and fade out the veil
        listViewContainer?.animate()
                ?.withEndAction {
                    closeBtn?.setBackgroundColor(Color.TRANSPARENT)
                    isShowing = false

                    closeAction?.invoke(null)

                    closedCallback?.invoke(null)
                }
                ?.withStartAction {
                    closeBtn?.animate()
                            ?.alpha(0f)
                            ?.withEndAction {
                                if (closeBtn != null) setVisible(closeBtn!!, false)
                            }
                            ?.setDuration(DROPDOWN_ANIMATION_DURATION)
                            ?.start()
                }
                ?.translationY(-(tableHeight + spacerHeight).toFloat())
                ?.setDuration(DROPDOWN_ANIMATION_DURATION)
                ?.start()

    }

    /**
     * Pushes the stored style fields onto the display row, label, arrow, divider and empty-list
     * text. It does not touch item rows, which take their colors when built.
     */
    fun setComponentValues() {
        // setting text color
        txtSelectedItemValue?.setTextColor(dropdownViewTextColor)

        // setting background color
        selectedItemView?.setBackgroundColor(dropdownViewBackgroundColor)

        // setting empty list message bg color
        emptyListViewText?.setBackgroundColor(itemViewBackgroundColor)

        // setting background
        if (dropdownViewBackground != -1) {
            // A drawable resource replaces the background color set just above.
            selectedItemView?.setBackground(resources.getDrawable(dropdownViewBackground))
        }

        // label
        if (dropdownLabel != "") {
            txtLabel?.let { setVisible(it, true) }
            txtLabel?.setText(dropdownLabel)
        } else {
            txtLabel?.let { setVisible(it, false) }
        }

        setupShadows()

        // label text color
        txtLabel?.setTextColor(dropdownViewLabelTextColor)

        // dropdown arrow
        btnDropdownArrow?.setImageResource(dropdownViewArrowIcon)
        btnDropdownArrow?.setColorFilter(dropdownViewArrowColor, PorterDuff.Mode.SRC_ATOP)

        // padding
        if (dropdownViewPaddingTB != -1 && dropdownViewPaddingRL != -1) {
            // The pair values are pixel sizes from getDimensionPixelSize and are applied as they
            // are.
            selectedItemView?.setPadding(dropdownViewPaddingRL, dropdownViewPaddingTB, dropdownViewPaddingRL, dropdownViewPaddingTB)
        } else {
            // Fallback: the single value goes through dpToPx before use; its default is 15.
            val padding = EMDrawingUtils.dpToPx(context, dropdownViewPadding)
            selectedItemView?.setPadding(padding, padding, padding, padding)
        }

        // label icon
        if (labelDrawableIdRes != -1) {
            ivLabelIcon?.let { setVisible(it, true) }
            ivLabelIcon?.setImageResource(labelDrawableIdRes)

            // A size also stretches the drawable to the square with FIT_XY and requests a new
            // layout pass.
            if (labelDrawableSize != -1) {
                ivLabelIcon?.layoutParams?.height = labelDrawableSize
                ivLabelIcon?.layoutParams?.width = labelDrawableSize
                ivLabelIcon?.scaleType = ImageView.ScaleType.FIT_XY
                requestLayout()
            }
        }
    }

    /**
     * Paints the divider with a top-to-bottom gradient built from shadowBaseColor; a null color
     * leaves the divider as it is.
     */
    private fun setupShadows() {
        var gradientDrawable: GradientDrawable?
        shadowBaseColor?.let {
            // bottom shadowview
            gradientDrawable = EMDrawingUtils.getGradientDrawable(it, EMDrawingUtils.GradientDirection.topToBottom, 8)
            divider?.background = gradientDrawable
        }
    }

    /**
     * Replaces the items by copying into the existing list and recomputes tableHeight. When the
     * list is closed it runs closeDropdown, which moves the list to the new hidden offset and also
     * fires closedCallback. A non-empty list then selects its first item, which rebuilds the rows;
     * an empty list leaves itemContainer as it was.
     */
    fun setItems(dropdownItems: MutableList<DropdownItem>): EMDropdown {
        if (this.dropdownItems.isNotEmpty()) {
            this.dropdownItems.clear()
        }
        this.dropdownItems.addAll(dropdownItems)
        this.setTableHeight()
        if (!this.isShowing) {
            this.closeDropdown { }
        }

        // setting default selection
        if (dropdownItems.isNotEmpty()) {
            setSelectedItem(this.dropdownItems[0], false)
        }

        return this
    }

    @JvmOverloads
    fun setSelectedItem(dropdownItem: DropdownItem, silent: Boolean = false) {
        txtSelectedItemValue?.text = dropdownItem.label
        if (dropdownItem.subLabel != "") {
            txtSelectedItemSubtitle?.let { setVisible(it, true) }
            txtSelectedItemSubtitle?.text = dropdownItem.subLabel
        } else {
            txtSelectedItemSubtitle?.let { setVisible(it, false) }
        }

        // update selection flags
        deselectAllItems()
        dropdownItem.isSelected = true

        if (!silent) updateList()
    }

    @JvmOverloads
    fun setSelectedIdx(idx: Int, silent: Boolean = false) {
        if (dropdownItems.size > idx) {
            setSelectedItem(dropdownItems[idx], silent)
        }
    }

    private fun deselectAllItems() {
        for (i in dropdownItems.indices) {
            dropdownItems[i].isSelected = false
        }
    }

    /**
     * Measures one sample row at unspecified size and multiplies by the item count, trimming whole
     * rows until the total fits the screen height, then adds 15. Example: 30 rows of 100 px on a
     * 2000 px screen give 3000, trimmed to 2000, so tableHeight is 2015. With no items the height
     * is EMPTY_LISTVIEW_MSG_HEIGHT.
     */
    private fun setTableHeight() {
        if (dropdownItems.size > 0) {
            // Calculating dropdown height, capped to the screen height
            val dummyItemView = buildDropdownItemView(0, DropdownItem(0, "Dummy"))
            dummyItemView.measure(0, 0)
            val screenHeight = EMDrawingUtils.getDisplayMetrics(context).height
            val dummyItemHeight = dummyItemView.measuredHeight

            val itemsTotalHeight = dropdownItems.size * dummyItemHeight
            var safeTotalHeight = itemsTotalHeight
            while (safeTotalHeight > screenHeight) {
                safeTotalHeight -= dummyItemHeight
            }
            this.tableHeight = safeTotalHeight + 0 + 15
        } else {
            tableHeight = EMPTY_LISTVIEW_MSG_HEIGHT
        }
    }

    /**
     * Affects only animations started after the call.
     */
    fun setAnimationDuration(duration: Int): EMDropdown {
        DROPDOWN_ANIMATION_DURATION = duration.toLong()
        return this
    }

    fun setClosedCallback(closedCallback: ((Any?) -> Any?)?): EMDropdown {
        this.closedCallback = closedCallback
        return this
    }

    fun setOpenedCallback(openedCallback: ((Any?) -> Any?)?): EMDropdown {
        this.openedCallback = openedCallback
        return this
    }

    fun setItemClickCallback(itemClickCallback: ((Any?) -> Unit)?): EMDropdown {
        this.itemClickCallback = itemClickCallback
        return this
    }

    /**
     * Read at the next showDropdown and whenever rows are next built.
     */
    fun setUseBlur(useBlur: Boolean): EMDropdown {
        this.dropdownViewBlur = useBlur
        return this
    }

    fun setBlurRootContainer(blurRootContainerId: Int): EMDropdown {
        this.blurRootContainerId = blurRootContainerId
        return this
    }

    /**
     * Takes effect at the next blur setup in showDropdown.
     */
    fun setBlurOpacity(blurOpacity: Float): EMDropdown {
        this.blurOpacity = blurOpacity
        return this
    }

    fun setBackgroundViewForBlur(backgroundViewForBlur: View): EMDropdown {
        this.backgroundViewForBlur = backgroundViewForBlur
        return this
    }

    fun setItemViewTextColor(itemViewTextColor: Int): EMDropdown {
        this.itemViewTextColor = itemViewTextColor
        return this
    }

    fun setItemViewSelectedTextColor(itemViewSelectedTextColor: Int): EMDropdown {
        this.itemViewSelectedTextColor = itemViewSelectedTextColor
        return this
    }

    fun setDefaultItemColor(defaultItemColor: Int): EMDropdown {
        this.defaultItemColor = defaultItemColor
        return this
    }

    fun setDropdownViewTextColor(dropdownViewTextColor: Int): EMDropdown {
        this.dropdownViewTextColor = dropdownViewTextColor
        return this
    }

    /**
     * The label is shown only after the next setComponentValues.
     */
    fun setDropdownLabel(dropdownLabel: String): EMDropdown {
        this.dropdownLabel = dropdownLabel
        return this
    }

    fun setDropdownVeilColor(dropdownVeilColor: Int): EMDropdown {
        this.dropdownVeilColor = dropdownVeilColor
        return this
    }

    fun setBlurView(view: ViewGroup): EMDropdown {
        this.blurView = view
        return this
    }

    fun setShadowBaseColor(`val`: Int): EMDropdown {
        this.shadowBaseColor = `val`
        return this
    }

    /**
     * updateList prepends this as a row with index 0, so clicking it runs the selection for
     * dropdownItems[0].
     */
    fun setAllItem(allItem: DropdownItem): EMDropdown {
        this.allItem = allItem
        return this
    }

    /**
     * The builder also receives a sample item from setTableHeight. Any click listener it sets on
     * the returned view is replaced by the selection handler.
     */
    fun setDropdownItemViewBuilder(viewBuilder: (Int, DropdownItem) -> View): EMDropdown {
        this.dropdownItemViewBuilder = viewBuilder
        return this
    }

    @SuppressLint("NewApi")
    private fun setupBlurView() {
        val activity = getActivity()
        var blurrableView: ViewGroup = activity?.window?.decorView!!.findViewById(android.R.id.content)
        blurrableView = if (blurView != null) blurView as ViewGroup else blurrableView.findViewById(blurRootContainerId)
        val windowBacground = blurrableView.background

        val dropdownBG = EMColorUtils.changeAlpha(dropdownViewBackgroundColor, blurOpacity)

        // blur setup
        this.topBlurView?.let {
            it.setupWith(blurrableView)
                    ?.setOverlayColor(dropdownBG)
                    ?.windowBackground(windowBacground)
                    ?.blurAlgorithm(RenderScriptBlur(context))
                    ?.blurRadius(10f)
                    ?.setHasFixedTransformationMatrix(false)
        }
    }

    private fun getItemViewForIdx(idx: Int): View {
        return itemContainer!!.getChildAt(idx)
    }

    /**
     * Rebuilds every row from scratch: the optional allItem row first, then one row per item with
     * its list index, so selection styling matches the current flags.
     */
    private fun updateList() {
        this.itemContainer?.removeAllViews()

        val count = dropdownItems.count()

        if (allItem != null) {
            this.itemContainer?.addView(this.buildDropdownItemView(0, allItem!!))
        }

        for (i in 0 until count) {
            val dItem = dropdownItems[i]
            this.itemContainer?.addView(this.buildDropdownItemView(i, dItem))
        }
    }

    @SuppressLint("SetTextI18n", "WrongViewCast")
    private fun buildDropdownItemView(idx: Int, item: DropdownItem): View {
        // A row from the caller's builder gets only the selection on click.
        dropdownItemViewBuilder?.let { return it(idx, item).apply { setOnClickListener { itemSelectionListener?.invoke(idx) } } }
        // Default rows inflate dropdownViewItemViewId without a parent. The layout must contain
        // itemContainer, txtLabel and divider, while txtSubtitle and checkbox are optional.
        val itemView = inflate(context, dropdownViewItemViewId, null)

        itemView.setOnClickListener { view ->
            itemSelectionListener?.invoke(idx)
        }

        val _container: ViewGroup = itemView.findViewById(R.id.itemContainer)
        val _txtLabel: TextView = itemView.findViewById(R.id.txtLabel)
        val _txtSubtitle: TextView? = itemView.findViewById(R.id.txtSubtitle)
        val _divider: View = itemView.findViewById(R.id.divider)
        val ivCheckbox: ImageView? = itemView.findViewById(R.id.checkbox)

        _divider.setBackgroundColor(itemViewDividerColor)
        _txtLabel.text = item.label
        _txtSubtitle?.text = item.subLabel
        _txtLabel.setTextColor(itemViewTextColor)

        // Transparent under blur so the blurred background shows through.
        _container.setBackgroundColor(if (dropdownViewBlur) Color.TRANSPARENT else itemViewBackgroundColor)

        if (item.isSelected) {
            _txtLabel.setTextColor(itemViewSelectedTextColor)
            _txtLabel.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            _txtLabel.setTextColor(itemViewTextColor)
            _txtLabel.setTypeface(Typeface.DEFAULT)
        }

        // Style paddings are applied as margins on the label. The TB/LR pair is converted from dp,
        // while the single value is used as a raw pixel count.
        if (itemViewPaddingTB != -1f && itemViewPaddingLR != -1f) {
            val lp = (if (_txtLabel.layoutParams is LinearLayout.LayoutParams) _txtLabel.layoutParams as LinearLayout.LayoutParams
                    else _txtLabel.layoutParams as RelativeLayout.LayoutParams) as ViewGroup.MarginLayoutParams
            val verticalPadding = EMDrawingUtils.dpToPx(context, itemViewPaddingTB.toInt())
            val horizontalPadding = EMDrawingUtils.dpToPx(context, itemViewPaddingLR.toInt())
            lp.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            _txtLabel.layoutParams = lp
        } else if (itemViewPadding != -1f) {
            val lp = (if (_txtLabel.layoutParams is LinearLayout.LayoutParams) _txtLabel.layoutParams as LinearLayout.LayoutParams
                    else _txtLabel.layoutParams as RelativeLayout.LayoutParams) as ViewGroup.MarginLayoutParams
            val p = itemViewPadding.toInt()
            lp.setMargins(p, p, p, p)
            _txtLabel.layoutParams = lp
        }

        // The checkbox, when present, shows only on the selected row.
        ivCheckbox?.let { setVisible(it, item.isSelected) }

        return itemView
    }

    /**
     * Gets a context (Activity) out of a view's context
     */
    private fun getActivity(): Activity? {
        // Walks the ContextWrapper chain through baseContext until an Activity appears, and
        // returns null if the chain ends without one.
        var context: Context? = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
