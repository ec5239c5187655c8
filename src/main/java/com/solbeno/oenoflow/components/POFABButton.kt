/*
 * Draws a pill-shaped floating action button on a canvas: a rounded background, a localized title
 * on the left and a plus icon built from two bars on the right. updateTitle resolves and measures
 * the title, and both onMeasure and onSizeChanged derive padding and sizes from that measurement
 * and fixed density-scaled heights, so the geometry follows the current title.
 * startCollapseAnimation slides the background's left edge past the title while fading the title
 * out, leaving only the icon, and collapsing is one-way. Press colors and the hit box come from
 * hooks of the base canvas control, and the hit box tracks the background rectangle.
 */
package com.solbeno.oenoflow.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import kotlin.math.floor

class POFABButton(context: Context, attrs: AttributeSet) : POBaseCanvasControl(context, attrs) {

    private var localeKey: String? = null

    /**
     * Shown when no locale key is set or the key can't be resolved.
     */
    var title: String = "Button Title"

    private var backgroundPaint = Paint()
    private var titlePaint = Paint()
    private var iconPaint = Paint()

    /**
     * Sizes are dp values scaled by device density, e.g. 48 at density 2 gives 96 px.
     */
    private var controlHeight: Float = POUIUtils.getDeviceDensity() * 48f

    private var iconSize: Float = POUIUtils.getDeviceDensity() * 24f
    private var iconThickness: Float = POUIUtils.getDeviceDensity() * 6f
    private var titleSize: Float = POUIUtils.getDeviceDensity() * 18f
    private var animationDuration: Long = 600
    /**
     * Set true when the collapse starts and never reset, so the collapse runs at most once;
     * isAnimating blocks restarts while it plays.
     */
    private var isCollapsed = false
    private var isAnimating = false

    // Dynamically calculated
    private var titleBasline = 0f
    private var internalPadding = 0f
    private var cornerRadius = 0f

    /**
     * Recomputed in onSizeChanged; the collapse animation also moves its left edge, and the hit
     * box is built from it.
     */
    private var backgroundRect = RectF()

    private var titleRect = Rect()

    private var iconHorizonalRect = RectF()
    private var iconVerticalRect = RectF()

    init {

        // Background Paint
        backgroundPaint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.bluePrimary)
            style = Paint.Style.FILL
            // Soft shadow with radius 4 and offset 1,1 in black at alpha 40 of 255.
            setShadowLayer(4f, 1f, 1f, Color.argb(40, 0, 0, 0))
        }

        titlePaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            textSize = titleSize
        }

        iconPaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        // Runs after the paints are configured, so a color from XML replaces the default
        // background color.
        loadAttributes(attrs)
    }

    /*****************************************************************
     * XML Initialization
     ***************************************************************/

    fun loadAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val rawAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.POFABButton)
            applyAttributes(rawAttributes)

        }
    }

    fun applyAttributes(typedArray: TypedArray) {
        // Styleable index 0: background color, index 2: title locale key
        backgroundPaint.color = typedArray.getColor(
            0,
            ContextCompat.getColor(context, R.color.bluePrimary)
        )
        localeKey = typedArray.getString(2)

    }

    /*****************************************************************
     * Overrides
     ***************************************************************/
    override fun draw(canvas: Canvas) {
        // Custom shapes are painted first, so anything super.draw renders lands on top of them.
        drawBackground(canvas)
        drawTitle(canvas)
        drawIcon(canvas)
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Remeasures the title because every size below depends on titleRect.
        updateTitle()

        // At density 2, controlHeight 96 and iconSize 48 give padding 24 and corner radius 48,
        // which makes both ends fully round; the width is 24*3 + title width + 48, i.e. padding
        // before the title, between title and icon, and after the icon.
        internalPadding = floor((controlHeight - iconSize) / 2)
        cornerRadius = floor(controlHeight / 2)

        val titleHeight = titleRect.height().toFloat()
        // Centers the text bounds vertically, e.g. a 96 px control and a 30 px text height give a
        // baseline of 33 + 30 = 63; it uses the glyph bounds, not font metrics.
        titleBasline = floor((controlHeight - titleHeight) / 2) + titleHeight

        val width = internalPadding * 3 + titleRect.width() + iconSize

        backgroundRect = RectF(
            0f,
            0f,
            width,
            controlHeight
        )

        // Keeps a collapsed button collapsed across size changes, at the same left edge the
        // collapse animation ends at.
        if (isCollapsed) {
            backgroundRect.left = titleRect.width() + internalPadding
        }

        // Calculate rects
        val iconLeftPadding = titleRect.width() + internalPadding * 2
        // With iconSize 48 and thickness 12 the offset is 18, so the horizontal bar spans y 42 to
        // 54 and the vertical bar x from icon start + 18 to + 30, crossing at the icon's center to
        // form a plus.
        val iconTopOffset = floor((iconSize - iconThickness) / 2)

        iconHorizonalRect = RectF(
            iconLeftPadding,
            internalPadding + iconTopOffset,
            iconLeftPadding + iconSize,
            internalPadding + iconTopOffset + iconThickness,
        )


        iconVerticalRect = RectF(
            iconLeftPadding + iconTopOffset,
            internalPadding,
            iconLeftPadding + iconTopOffset + iconThickness,
            internalPadding + iconSize,
        )


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets the base class's desired size fields before super.onMeasure runs.
        setDesiredSize()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    private fun setDesiredSize() {
        updateTitle()

        internalPadding = floor((controlHeight - iconSize) / 2)

        desiredHeight = controlHeight

        // Same width formula as onSizeChanged, so the measured size and the drawn background
        // agree.
        val desiredWidth = internalPadding * 3 + titleRect.width() + iconSize

        this.desiredWidth = desiredWidth
    }

    /*****************************************************************
     * Drawing
     ***************************************************************/


    fun drawBackground(canvas: Canvas?) {
        canvas?.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
    }

    fun drawTitle(canvas: Canvas?) {
        canvas?.drawText(title, internalPadding, titleBasline, titlePaint)
    }

    fun drawIcon(canvas: Canvas?) {

        canvas?.drawRect(iconHorizonalRect, iconPaint)
        canvas?.drawRect(iconVerticalRect, iconPaint)

    }

    /*****************************************************************
     * Utility
     ***************************************************************/

    internal fun updateTitle() {

        // LocalizableKeys.valueOf throws for a key that isn't an enum name; the exception is
        // swallowed and the previous title stays.
        localeKey?.let {
            try {
                title = OenoflowLocalizer.Companion.shared.stringForLocalizerKey(
                    LocalizableKeys.valueOf(
                        it
                    )
                )
            } catch (e: Exception) {

            }
        }

        // Fills titleRect with the text bounds that sizing, icon placement and the collapse
        // distance all read.
        titlePaint.getTextBounds(title, 0, title.length, titleRect)
    }


    fun startCollapseAnimation() {

        // Ignored while animating or once collapsed.
        if (isAnimating == false && isCollapsed == false) {

            isAnimating = true
            isCollapsed = true

            val animationSet = AnimatorSet()

            // The left edge ends at padding + title width, e.g. 24 + 100 = 124 on a 220 px wide
            // background, leaving 96 px, a circle around the icon.
            val valueAnimatorLeft = ValueAnimator.ofFloat(0f, internalPadding + titleRect.width())
            valueAnimatorLeft.duration = animationDuration
            valueAnimatorLeft.repeatCount = 0
            valueAnimatorLeft.addUpdateListener {
                val value = it.animatedValue as Float
                backgroundRect.left = value
                invalidate()
            }

            animationSet.play(valueAnimatorLeft)

            // Fades the title out over the same duration, and the set plays both animators
            // together.
            val valueAnimatorAlpha = ValueAnimator.ofInt(255, 0)
            valueAnimatorAlpha.duration = animationDuration
            valueAnimatorAlpha.repeatCount = 0
            valueAnimatorAlpha.addUpdateListener {
                val value = it.animatedValue as Int
                titlePaint.alpha = value
                invalidate()
            }

            animationSet.play(valueAnimatorAlpha)

            animationSet.start()

            animationSet.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    // no-op
                }

                // Only isAnimating is cleared; isCollapsed stays true.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    // no-op
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // no-op
                }

            })
        }
    }

    /*****************************************************************
     * Click handlers
     ***************************************************************/

    override fun getHitBox(): Rect {
        // Mirrors backgroundRect, so after collapse the hit box covers only the remaining circle.
        return Rect(
            backgroundRect.left.toInt(),
            backgroundRect.top.toInt(),
            backgroundRect.right.toInt(),
            backgroundRect.bottom.toInt()
        )
    }

    override fun viewIsPressedDown() {
        super.viewIsPressedDown()

        // Pressed state uses bluePrimary at 0.8 alpha and release restores plain bluePrimary; both
        // read the resource color, not a color applied from XML.
        backgroundPaint.color = EMColorUtils.changeAlpha(
            ContextCompat.getColor(context, R.color.bluePrimary),
            0.8f
        )

        invalidate()


    }

    override fun viewPressedDownDidEnd() {
        super.viewPressedDownDidEnd()

        backgroundPaint.color = ContextCompat.getColor(context, R.color.bluePrimary)

        invalidate()
    }
}
