/*
 * A RelativeLayout toolbar that inflates its layout in every constructor and is then configured by
 * setup from a TBOptions. Setup fills the left and right tool containers, sizes and styles the
 * title, swaps in an optional custom title view, picks where the background colour goes depending
 * on the shadow setting, and shows or hides the search field. Font settings live in the companion
 * object and are shared by all instances, so setupFont must be called before setup for them to
 * take effect. The stored options are read again at click time by the title and custom-view
 * listeners. While attached to a window the view holds a style subscription.
 */
package com.fenlavo.emobakotlin.widgets.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.databinding.WidgetToolbarControllerBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMFontUtils
import com.fenlavo.emobakotlin.utils.children
import com.fenlavo.emobakotlin.utils.setVisible
import java.lang.ref.WeakReference

class ToolBarController: RelativeLayout {

    private lateinit var binding: WidgetToolbarControllerBinding

    // optional TBOptions, kept for the click handlers and background color
    private var options: TBOptions? = null
    /**
     * Built from the class name plus this instance's hashCode, so subscribe and unsubscribe use
     * the same key for this view.
     */
    private val styleSubscriptionKey = ToolBarController::class.java.simpleName + hashCode()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // attachToRoot is true, so the inflated layout becomes this view's child, and every later
        // binding access depends on it.
        binding = WidgetToolbarControllerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the unsubscribe in onDetachedFromWindow, so a view that is re-attached
        // subscribes again under the same key.
        EMAppConfigManager.subscribeForStyleChanges(styleSubscriptionKey, ::styleDidUpdate)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EMAppConfigManager.unsubscribeFromStyleChanges(styleSubscriptionKey)
    }

    fun getSearchField() = binding.searchField

    @JvmOverloads
    fun setup(activity: Activity, options: TBOptions, toolbarSetupCallback: ToolbarSetupDelegate? = null) {
        this.options = options
        // Clearing both containers first lets setup run again without duplicating tool views.
        binding.leftToolbar.removeAllViews()
        binding.rightToolbar.removeAllViews()

        for(leftTool in options.leftOptions) {
            val view = TBOptions.setupTBToolItem(activity, leftTool, TBLocation.Left)
            binding.leftToolbar.addView(view)
            // Stores the created view on the tool item so callers can reach it later.
            leftTool.toolView = view
        }

        for(rightTool in options.rightOptions) {
            val view = TBOptions.setupTBToolItem(activity, rightTool, TBLocation.Right)
            binding.rightToolbar.addView(view)
            rightTool.toolView = view
        }

        // With any tool present, the title width is width minus width/2, so 1080 px gives 540 and
        // 1081 gives 541; with no tools the title fills the parent.
        if ((options.leftOptions.isNotEmpty()) || (options.rightOptions.isNotEmpty())) {
            val metrics = EMDrawingUtils.getDisplayMetrics(context)
            val titleParams = binding.txtTitle.layoutParams as LayoutParams
            titleParams.width = metrics.width - (metrics.width / 2)
            binding.txtTitle.layoutParams = titleParams
        } else {
            val titleParams = binding.txtTitle.layoutParams as LayoutParams
            titleParams.width = LayoutParams.MATCH_PARENT
            binding.txtTitle.layoutParams = titleParams
        }
        binding.txtTitle.text = options.titleText
        // The typeface is skipped when setupFont was never called, but the size is always applied,
        // defaulting to 18 sp.
        if (!typefaceName.isNullOrEmpty()) {
            EMFontUtils.setTypeface(binding.txtTitle, typefaceName!!, titleTextStyle)
        }
        binding.txtTitle.textSize = titleTextSize.toFloat()
        binding.txtTitle.setVisible(!options.titleText.isNullOrEmpty())
        options.titleTextColor?.let {
            // The Int is first treated as a colour resource id; if the lookup throws, the same
            // value is used as a raw ARGB colour. The same pattern recurs below.
            try {
                binding.txtTitle.setTextColor(ContextCompat.getColor(context, it))
            } catch (e: Exception) {
                binding.txtTitle.setTextColor(it)
            }
        }
        // The listeners capture only this weak reference and read options at click time, so a
        // later setup changes what a click does.
        val weakRef = WeakReference(this)
        binding.txtTitle.setOnClickListener {
            weakRef.get()?.options?.titleClickAction?.invoke(it)
        }

        // show the custom title view if one is set
        if (options.titleCustomView != null) {
            weakRef.get()?.let { controller ->
                binding.customView.setVisible(true)
                binding.customView.removeAllViews()
                // Any layout params the custom view had are replaced so it fills the container.
                options.titleCustomView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                binding.customView.addView(controller.options?.titleCustomView)
                binding.customView.setOnClickListener {
                    // Clicks on the custom container run dropdownClickAction, not
                    // titleClickAction.
                    controller.options?.dropdownClickAction?.invoke(it)
                }
            }
        } else {
            weakRef.get()?.let {
                binding.customView.setVisible(false)
            }
        }

        // With showShadow, titleBarColor goes on the inner container and this view stays
        // transparent. With showShadow false, the shadow is hidden and the colour goes on this
        // view. The flag stays false when shadowOptions is null, or when showShadow is false with
        // no titleBarColor.
        var isShadowHandled = false
        val findViewById: RelativeLayout = findViewById(R.id.toolbarContainerView)
        findViewById.setBackgroundColor(Color.TRANSPARENT)
        options.shadowOptions?.let {
            if (it.showShadow) {
                options.titleBarColor?.let { color ->
                    try {
                        findViewById.setBackgroundColor(ContextCompat.getColor(context, color))
                    } catch (e: Exception) {
                        findViewById.setBackgroundColor(color)
                    }
                }
                this.setBackgroundColor(Color.TRANSPARENT)
                isShadowHandled = true
            } else {
                binding.shadowView.setVisible(false)
                options.titleBarColor?.let { color ->
                    try {
                        this.setBackgroundColor(ContextCompat.getColor(context, color))
                    } catch (e: Exception) {
                        this.setBackgroundColor(color)
                    }
                    isShadowHandled = true
                }
            }
        }
        // Fallback: hide the shadow and colour this view if a titleBarColor exists.
        if (!isShadowHandled) {
            weakRef.get()?.let { localReference ->
                binding.shadowView.setVisible(false)
                localReference.options?.let {
                    it.titleBarColor?.let { color ->
                        try {
                            localReference.setBackgroundColor(ContextCompat.getColor(context, color))
                        } catch (e: Exception) {
                            localReference.setBackgroundColor(color)
                        }
                    }
                }
            }
        }

        // search field
        if (options.showSearch) {
            // Icon side = toolbar height for the shadow case minus 20dp; e.g. a 168 px height at
            // 3x density gives 168 - 60 = 108 px square.
            var height = if (options.shadowOptions?.showShadow == true)
                resources.getDimension(R.dimen.toolbar_height_shadow)
            else
                resources.getDimension(R.dimen.toolbar_height_no_shadow)

            // search icon is 20dp smaller than the toolbar height
            height -= EMDrawingUtils.dpToPx(context, 20)
            val drawable = ContextCompat.getDrawable(context, R.drawable.search)!!
            val newDrawable = EMDrawingUtils.resizeDrawable(context, drawable, height.toInt(), height.toInt())
            binding.searchField.setCompoundDrawablesWithIntrinsicBounds(newDrawable, null, null, null)
            binding.searchField.setVisible(true)
        } else {
            binding.searchField.setVisible(false)
        }

        // Runs last, so the delegate sees a fully configured toolbar.
        toolbarSetupCallback?.toolbarIsSetup(binding.customView, this)
    }

    fun tearDown() {
        // Listeners are cleared before the views are removed. Options, background and search
        // visibility stay as they are until the next setup.
        binding.leftToolbar.children?.forEach {
            it.setOnClickListener(null)
        }
        binding.rightToolbar.children?.forEach {
            it.setOnClickListener(null)
        }
        binding.leftToolbar.removeAllViews()
        binding.rightToolbar.removeAllViews()
        binding.txtTitle.text = ""
    }

    private fun styleDidUpdate(styles: EMStyleConfig) {}

    companion object {
        private const val TAG = "ToolBarController"
        /**
         * These are shared by every instance and read only inside setup.
         */
        private var typefaceName: String? = null
        private var titleTextSize = 18
        private var titleTextStyle = 0

        @JvmOverloads
        fun setupFont(typefaceName: String, titleTextSize: Int = 18, titleTextStyle: Int = 0) {
            this.typefaceName = typefaceName
            this.titleTextSize = titleTextSize
            this.titleTextStyle = titleTextStyle
        }
    }
}
