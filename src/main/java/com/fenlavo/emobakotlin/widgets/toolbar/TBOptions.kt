package com.fenlavo.emobakotlin.widgets.toolbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.visible
import com.fenlavo.emobakotlin.widgets.controls.EMTextView

/**
 * A Container for options for the toolbar that is used to set the current options
 */
class TBOptions {
    enum class ToolType {
        IconBtn, TextBtn, IconTextBtn, None
    }

    companion object {
        val TAG = TBOptions::class.java.simpleName
        /**
         * This is an option of custom image button tool for any tool that is an image button
         */
        public var customImageButtonHandler: ((Any) -> Any)? = null
        fun setupTBToolItem(activity: Activity, tool: TBTool, location: TBLocation): View {

            val toolResId: Int
            // The when covers every TBLocation, so toolResId is always assigned. A new location
            // needs its own layout branch here.
            when (location) {
                TBLocation.Right -> {
                    toolResId = R.layout.toolbar_tool_icon_btn_right
                }
                TBLocation.Left -> {
                    toolResId = R.layout.toolbar_tool_icon_btn_left
                }
            }

            // The view is inflated with no parent, so the root's XML layout params are dropped.
            // That is why layoutParams are set explicitly before returning.
            val tbToolItem = activity.layoutInflater.inflate(toolResId, null, false)
            val ivTool = tbToolItem.findViewById<ImageView>(R.id.ivTool)
            val txtButton = tbToolItem.findViewById<EMTextView>(R.id.btnText)
            val enabled = tool.enabled
            // Falls back to the disabled color when enabled or color is unset
            val color: Int = if (enabled != null) {
                tool.color ?: tool.disabledColor
            } else {
                tool.disabledColor
            }
            val cl: Int = EMColorUtils.getSafeColor(activity, color)
            // Keeps the same hue at 60% alpha. For example, an opaque color (alpha 255) becomes
            // alpha of about 153.
            val dcl = EMColorUtils.changeAlpha(cl, 0.6f)
            // One selector tints both the icon and the text, so they change state together.
            val tintList = EMDrawingUtils.makeColorStateListSelector(activity,
                Color.GRAY,
                cl,
                dcl)

            if (tool.icon != null) {

                ivTool.visible = true
                ivTool.setImageDrawable(activity.getDrawable(tool.icon!!))
                ivTool.imageTintList = tintList
                // Text is shown next to the icon only when buttonText is non-empty. Otherwise the
                // text view keeps its layout visibility.
                if (tool.buttonText != "") {
                    txtButton.visible = true
                    txtButton.text = tool.buttonText
                    txtButton.setTextColor(tintList)
                }

                // The global handler runs before the tool's own handler, so per-tool changes win.
                // Neither handler runs for text-only tools.
                this.customImageButtonHandler?.invoke(ivTool)
                tool.postToolRenderHandler?.invoke(ivTool)

            } else {
                // Text-only tool: the icon is hidden and the text is always shown, even when it is
                // empty.
                ivTool.visible = false
                txtButton.visible = true
                txtButton.text = tool.buttonText
                txtButton.setTextColor(tintList)
            }

            // A tool whose enabled is null gets no click listener at all, even if it has an
            // action. It renders in the disabled color.
            if (tool.enabled != null)
                tbToolItem.setOnClickListener {
                    tool.action?.invoke(tool)
                }


            // These params assume the item is added to a LinearLayout. The item wraps its width
            // and fills the toolbar height.
            tbToolItem.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            return tbToolItem

        }


    }


    /**
     * This is an array list of commands for the left side of the toolbar - find the commands available with [TBTool]
     */
    var leftOptions: List<TBTool> = ArrayList()
    /**
     * This is an array list of commands for the right side of the toolbar - find the commands available with [TBTool]
     */
    var rightOptions: List<TBTool> = ArrayList()
    /**
     * Used to determine if search is shown
     */
    var showSearch = false
    /**
     * Defines the visibility option.
     * This is used to show and hide the tool bar
     */
    var visibility: Int? = 0
    /**
     * Sets the options of the [TBShadowOptions] for the toolbar.
     * Explore [TBShadowOptions] to find out what options can be changed
     */

    var shadowOptions: TBShadowOptions? = null

    /**
     * Sets the text color of the navigation bar for the current page
     */
    var titleTextColor: Int? = null
    /**
     * Sets the background color of the navigation bar for the current page
     */
    var titleBarColor: Int? = null
    /**
     * Sets the text of the navigation bar for the current page
     */

    var titleText: String? = null
    /**
     * Sets the view above the navigation bar for the current page
     */

    var titleCustomView: View? = null
    /**
     * Sets the handler for when the dropdown arrow of the navigation bar for the current page is pressed
     */

    var dropdownClickAction: ((Any) -> Any)? = null
    /**
     * Handler for a press on the title, taken from TBTitleOptions.
     */
    var titleClickAction: ((Any) -> Any)? = null

    constructor() {}
    /**
     * Only visibility is set. Both tool lists stay empty, so no items are built.
     */
    constructor(visibilityOption: Int?) {
        visibility = visibilityOption
    }

    constructor(leftOptions: List<TBTool>, rightOptions: List<TBTool>) {
        this.leftOptions = leftOptions
        this.rightOptions = rightOptions
    }

    constructor(
        leftOptions: List<TBTool>,
        rightOptions: List<TBTool>,
        titleTextColor: Int?,
        titleBarColor: Int?,
        titleText: String,
    ) {
        this.leftOptions = leftOptions
        this.rightOptions = rightOptions
        this.titleTextColor = titleTextColor
        this.titleBarColor = titleBarColor
        this.titleText = titleText
    }


    /**
     * Title values are copied into this object. Changing titleOptions afterwards does not affect
     * these options.
     */
    constructor(leftOptions: List<TBTool>, rightOptions: List<TBTool>, titleOptions: TBTitleOptions) {
        this.leftOptions = leftOptions
        this.rightOptions = rightOptions
        this.titleTextColor = titleOptions.textColor
        this.titleBarColor = titleOptions.barColor
        this.titleText = titleOptions.text
        this.titleCustomView = titleOptions.customView
        this.dropdownClickAction = titleOptions.dropdownClickAction
        this.titleClickAction = titleOptions.titleClickAction
    }

    /**
     * Same as the title-options constructor, plus shadow settings.
     */
    constructor(
        leftOptions: List<TBTool>,
        rightOptions: List<TBTool>,
        titleOptions: TBTitleOptions,
        shadowOptions: TBShadowOptions,
    ) {
        this.leftOptions = leftOptions
        this.rightOptions = rightOptions
        this.titleTextColor = titleOptions.textColor
        this.titleBarColor = titleOptions.barColor
        this.titleText = titleOptions.text
        this.titleCustomView = titleOptions.customView
        this.dropdownClickAction = titleOptions.dropdownClickAction
        this.titleClickAction = titleOptions.titleClickAction
        this.shadowOptions = shadowOptions
    }

    /**
     * Sets no tools or title, only visibility and shadow.
     */
    constructor(visibilityOption: Int?, shadowOptions: TBShadowOptions) {
        visibility = visibilityOption
        this.shadowOptions = shadowOptions
    }

    /**
     * Setters return this so calls can be chained on one instance.
     */
    fun setTitleTextColor(textColor: Int?): TBOptions {
        this.titleTextColor = textColor
        return this
    }

    fun setTitleBarColor(barColor: Int?): TBOptions {
        this.titleBarColor = barColor
        return this
    }

    fun setTitleText(text: String): TBOptions {
        this.titleText = text
        return this
    }

    fun setLeftOptions(leftOptions: List<TBTool>): TBOptions {
        this.leftOptions = leftOptions
        return this
    }

    fun setRightOptions(rightOptions: List<TBTool>): TBOptions {
        this.rightOptions = rightOptions
        return this
    }
}
