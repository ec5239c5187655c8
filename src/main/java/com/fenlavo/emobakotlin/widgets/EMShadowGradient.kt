/*
 * Draws a shadow-like gradient by filling an inner container with solid 1dp strips. Each strip
 * takes one color from a ramp between baseColor and a darkened or fully transparent version of it.
 * init inflates the layout, reads baseColor and direction from XML, and parses a literal dip size
 * from layout_height or layout_width. drawColors rebuilds the strips from that state and runs
 * after inflation and on every visibility change. setBaseColor only stores the color, so
 * drawColors must be called afterwards to repaint.
 */
package com.fenlavo.emobakotlin.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.databinding.WidgetShadowGradientBinding
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import java.util.regex.Pattern

class EMShadowGradient : LinearLayout {

    /**
     * The direction XML attribute is read as an int index into values(), so the declaration order
     * here is the attribute's numbering.
     */
    enum class Direction {
        topInset,
        topOutset,
        leftInset,
        leftOutset,
        bottomInset,
        bottomOutset,
        rightInset,
        rightOutset
    }

    /**
     * This default applies only without attributes. When XML attributes exist but direction is
     * absent, getInt falls back to 0, which is topInset.
     */
    private var direction = Direction.bottomOutset;
    private var baseColor = 0
    /**
     * These stay 0 unless the layout size is a plain number, so match_parent or wrap_content
     * leaves the ramp length at 2.
     */
    private var fixedHeight = 0
    private var fixedWidth = 0
    private lateinit var binding: WidgetShadowGradientBinding

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        drawColors()
    }

    /**
     * Redraws on every visibility change, including GONE, so the strips always match the current
     * state.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        drawColors();
    }

    private  fun init(attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        // Passing true attaches the inflated layout to this view, which makes gradientContainer a
        // child of it.
        binding = WidgetShadowGradientBinding.inflate(inflater, this, true)

        // Used when there are no attributes or the baseColor attribute is missing.
        baseColor = ContextCompat.getColor(context, R.color.colorDarkGray);

        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.EMShadowGradient,
                0,
                0
            )
            baseColor =
                styledAttributes.getColor(R.styleable.EMShadowGradient_baseColor, baseColor)
            val direction = styledAttributes.getInt(R.styleable.EMShadowGradient_direction, 0)
            // An index past the last enum value is ignored and the previous direction is kept.
            if (Direction.values().size > direction) {
                this.direction = Direction.values()[direction]
            }
            // This is the raw attribute string. A value such as "24.0dip" becomes 24 once "dip" is
            // stripped and the rest is parsed.
            val heightStr = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android",
                "layout_height"
            )
            val widthStr = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android",
                "layout_width"
            )
            val pattern = Pattern.compile("([0-9])")
            val heightMatcher = pattern.matcher(heightStr ?: "")
            val widthMatcher = pattern.matcher(widthStr ?: "")
            if (heightMatcher.find()) {
                fixedHeight = heightStr.replace("dip", "").toDoubleOrNull()?.toInt() ?: fixedHeight
            }
            if (widthMatcher.find()) {
                fixedWidth = widthStr.replace("dip", "").toDoubleOrNull()?.toInt() ?: fixedWidth
            }
        }
    }

    fun drawColors() {
        val color = baseColor
        var colors: List<Int> = ArrayList()
        val vertical: Boolean
        // Top and bottom directions build a vertical stack sized by fixedHeight, and left and
        // right build a horizontal one sized by fixedWidth. Inset ramps run between baseColor and
        // a 20% darker shade. Outset ramps mostly fade toward full transparency.
        when (direction) {
            Direction.topInset -> {
                vertical = true
                // The count passed is the size plus 2, so a 10dip height passes 12.
                colors = EMColorUtils.interpolateColors(EMColorUtils.darken(baseColor, 0.20), baseColor, fixedHeight + 2)
            }
            Direction.topOutset -> {
                vertical = true
                colors =
                    EMColorUtils.interpolateColors(EMColorUtils.changeAlpha(baseColor, 0f), baseColor, fixedHeight + 2)
            }
            Direction.leftInset -> {
                vertical = false
                colors = EMColorUtils.interpolateColors(EMColorUtils.darken(color, 0.20), baseColor, fixedWidth + 2)
            }
            Direction.leftOutset -> {
                vertical = false
                colors =
                    EMColorUtils.interpolateColors(EMColorUtils.darken(color, 0.20), EMColorUtils.changeAlpha(baseColor, 0f), fixedWidth + 2)
            }
            Direction.bottomInset -> {
                vertical = true
                colors = EMColorUtils.interpolateColors(baseColor, EMColorUtils.darken(baseColor, 0.20), fixedHeight + 2)
            }
            Direction.bottomOutset -> {
                vertical = true
                colors =
                    EMColorUtils.interpolateColors(baseColor, EMColorUtils.changeAlpha(baseColor, 0f), fixedHeight + 2)
            }
            Direction.rightInset -> {
                vertical = false
                colors =
                    EMColorUtils.interpolateColors(baseColor, EMColorUtils.darken(baseColor, 0.20), fixedWidth + 2)
            }
            Direction.rightOutset -> {
                vertical = false
                colors =
                    EMColorUtils.interpolateColors(baseColor, EMColorUtils.darken(baseColor, 0.20), fixedWidth + 2)
            }
        }
        var orientation = LinearLayout.HORIZONTAL
        if (vertical) {
            orientation = LinearLayout.VERTICAL;
        }
        binding.gradientContainer.orientation = orientation
        // Clearing first keeps repeated calls from stacking extra strips.
        binding.gradientContainer.removeAllViews()
        // Each color in the returned list becomes one strip along the container's orientation.
        for (c in colors) {
            val view = createColorPalletView(c, vertical)
            binding.gradientContainer.addView(view)
        }
    }

    private fun createColorPalletView(color: Int?, vertical: Boolean): View {
        return createColorPalletView(color, null, vertical)
    }

    /**
     * A null size means 1dp. The strip is sized along the stacking axis and uses MATCH_PARENT
     * across it.
     */
    private fun createColorPalletView(color: Int?, size: Int?, vertical: Boolean): View {
        val adjustedSize = size ?: 1
        val view = View(context)
        if (vertical) {
            val height = EMDrawingUtils.dpToPx(this.context, adjustedSize)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
            view.layoutParams = params
        } else {
            val width = EMDrawingUtils.dpToPx(this.context, adjustedSize)
            val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
            view.layoutParams = params
        }
        // color must not be null here; the !! throws a NullPointerException if it is.
        view.setBackgroundColor(color!!)
        return view
    }

    /**
     * Nothing is redrawn until drawColors runs or visibility changes.
     */
    fun setBaseColor(color: Int) {
        baseColor = color
    }
}
