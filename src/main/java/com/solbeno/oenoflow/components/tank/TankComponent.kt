/*
 * Draws a tank-level gauge as a custom view: a grey tank with a rounded top, a gradient wave fill
 * clipped to the tank outline, a 0–100 tick scale on the right and a percentage bubble on the left
 * that points at the fill line. onSizeChanged derives all geometry from the view size, rebuilds
 * the paths and shader, and recreates the WaveComponentHelper with the current percentage. While a
 * percentage above zero is set and animations are on, a looping ValueAnimator invalidates the view
 * on every frame. Each onDraw then moves on to the helper's next wave frame, so the wave's speed
 * follows the frame rate, not the animator's values.
 */
package com.solbeno.oenoflow.components.tank

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.solbeno.oenoflow.components.WaveComponentHelper
import com.solbeno.oenoflow.components.WaveDisplayConfig

/**
 * Customised Wave Component
 *
 * Displays the Tank Level in percentage, uses [WaveComponentHelper], a utility class
 */
class TankComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /** Wave properties */
    private var fillPercent: Int = 0

    // Bottom Padding to align the drawing under the labels
    private var bottomPadding: Int = 0
    /**
     * Lowest Y the bubble's top may take, so it never rises over the labels; set through
     * setLabelHeight and read only while drawing.
     */
    private var labelsTotalHeight: Float = 0f
    /**
     * Both paddings are raw pixels, not dp: the left 140 px strip holds the bubble and the right
     * 60 px strip holds the ticks, and the tank fills the space between them.
     */
    private val paddingForTickLines = 60 // changable
    private val paddingForPercentageIndicator = 140 // changable

    private val startColor: Int = Color.parseColor("#4DB4DA")
    private val endColor: Int = Color.parseColor("#5489BC")
    private val majorTickColor: Int = Color.parseColor("#A5A5A5")
    private val minorTickColor: Int = Color.parseColor("#C3C3C3")
    private val tankBGColor: Int = Color.parseColor("#E4E6E8")
    private val percentageIndicatorTextColor: Int = Color.parseColor("#2B2A2A")
    private val percentageSignIndicatorTextColor: Int = Color.parseColor("#9F9F9F")
    private val percentageBubbleBGColor: Int = Color.parseColor("#E4E6E8")
    private val percentSignText: String = "%"

    //TODO: Move these into constants/style stuff
    private val tickFontSize = 8
    /**
     * Passed to the helper's WaveDisplayConfig in onSizeChanged, so a change only applies after
     * the next size change.
     */
    private val numOfpoints = 14

    /** Wave Drawing variables */
    private var percentageIndicatorTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var percentageIndicatorSymbolTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var percentageIndicatorBubbleBGPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var majorTickPaint = Paint(Paint.ANTI_ALIAS_FLAG) // use others when needed
    private var minorTickPaint = Paint(Paint.ANTI_ALIAS_FLAG) // use others when needed
    private var tickTextPaint = Paint(Paint.ANTI_ALIAS_FLAG) // use others when needed

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * height is still 0 when this runs, so this gradient is only a placeholder; onSizeChanged
     * builds the real one and assigns it to paint.
     */
    private var paintShader = LinearGradient(0F, 0F, 0F, height.toFloat(), startColor, endColor, Shader.TileMode.MIRROR)
    private val tankBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val tankBgPath = Path()
    private val wavePath = Path()
    private val mClipPath = Path()

    /** Handling animations */
    private var animationsEnabled = true
    /**
     * Index of the wave frame in waveComponentHelper.waveModelList; onDraw advances it on every
     * draw and wraps it to 0.
     */
    private var animIdx = 0 //Used to render frames for animation
    private var animator: ValueAnimator? = null //Animator obj to animate the Path

    /** Wave Properties */
    private var waveComponentHelper: WaveComponentHelper = WaveComponentHelper(fillPercent)

    /**
     * Reused for every draw so onDraw allocates no Rects; filled in drawPercentageIndicatorBubble
     * and then read by getPercentageIndicatorBubblePath in the same call.
     */
    private val txBoundsPercentNum = Rect()
    private val txBoundsPercentSymbol = Rect()
    private val startTextPadding = EMDrawingUtils.dpToPx(context, 4).toFloat()

    private fun setFillPercent(value: Int) {
        fillPercent = value
        // Before the first layout the value is only stored; onSizeChanged later builds a new
        // helper from fillPercent, so a percentage set early still takes effect.
        if (height > 0) {
            waveComponentHelper.fillPercent = fillPercent
            waveComponentHelper.updateWaveModelList()
            startAnimation()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only starts the animator; it invalidates later, and by then the helper built below is in
        // place.
        startAnimation()

        // One twelfth of the height (integer division), which is also half the bubble height; for
        // a height of 720 this gives 60 px.
        bottomPadding = height/6/2

        // Fixes the draw bleeding into the tick area
        val tankBGPath = getTankBGPath()
        mClipPath.reset()
        mClipPath.set(tankBGPath)

        tankBgPath.reset()
        tankBgPath.set(tankBGPath)

        paintShader = LinearGradient(0F, 0F, 0F, height.toFloat(), startColor, endColor, Shader.TileMode.MIRROR)
        paint.shader = paintShader

        tankBgPaint.color = tankBGColor

        // A new helper replaces the old one on every size change, so any wave state from the
        // previous size is dropped.
        waveComponentHelper = WaveComponentHelper(fillPercent)

        val paddingLeft = paddingForPercentageIndicator
        // Despite its name, this is the right edge's x coordinate, and the helper takes it as the
        // right bound of the fill.
        val paddingRight =  width - paddingForTickLines

        // A top padding equal to the corner radius puts 100% at the bottom of the rounded corners,
        // the same place where the tick scale puts its 100 mark.
        waveComponentHelper.topFillPadding = getRadius().toInt()
        waveComponentHelper.bottomPadding = bottomPadding
        waveComponentHelper.config = WaveDisplayConfig(numOfPoints = numOfpoints, waveDeviationList = mutableListOf(2.5f, 5.5f, 3f, 5.5f))

        waveComponentHelper.onSizeChanged(this.width, this.height, paddingLeft.toFloat(), paddingRight.toFloat())
    }

    /**
     * This function is to start the waving
     */
    fun startAnimation() {
        // No animation runs before layout, at 0% or below, or when animations are disabled;
        // setAnimationsEnabled(false) does not stop an animator that is already running.
        if (height == 0) return
        if (fillPercent <= 0) return
        if (!animationsEnabled) return

        // Any running animator is cancelled first, so repeated calls never leave two animators
        // invalidating the view.
        animator?.cancel()

        animator = createAnimator()
        animator?.start()
    }

    /**
     * Generate a new animator
     */
    private fun createAnimator(): ValueAnimator {
        // The animated float values are never read; the listener only calls invalidate, so the
        // range and the 2500 ms duration just keep frames coming.
        return ValueAnimator.ofFloat(0f, Float.MAX_VALUE).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 2500
            addUpdateListener {
                invalidate()
            }
        }
    }

    /**
     * This is the actual draw
     */
    override fun onDraw(c: Canvas) {
        // Update the idx to render the animation frames
        if (animIdx < waveComponentHelper.waveModelList.size - 1) {
            animIdx += 1
        } else {
            // Also covers an empty frame list: size - 1 is -1, so the index stays at 0.
            animIdx = 0
        }
        waveComponentHelper.setActiveWavePointList(animIdx)
        c.drawPath(tankBgPath, tankBgPaint)

        wavePath.apply {
            reset()
            set(waveComponentHelper.getPercentFilledPath())
        }
        // Ticks and the bubble are drawn before the clip is set, so they can lie outside the tank
        // outline.
        drawTickVolumePercentageLines(c)
        drawPercentageIndicatorBubble(c)
        // The clip is never restored, so everything drawn after it in this pass stays inside the
        // tank shape.
        c.clipPath(mClipPath, Region.Op.INTERSECT)
        if (fillPercent > 0) {
            c.drawPath(wavePath, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private fun getTankBGPath(): Path {
        val path = Path()
        val radius = getRadius()
        // The array holds x/y radius pairs per corner, so only the two top corners are rounded and
        // the bottom stays square.
        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f) // top-left, top-right, bottom-right, bottom-left
        path.addRoundRect(RectF(paddingForPercentageIndicator.toFloat(), 0f, measuredWidth.toFloat() - paddingForTickLines, measuredHeight.toFloat() - bottomPadding), radii, Path.Direction.CCW)
        return path
    }

    /**
     * Uses one third of the tank's inner width; for a measured width of 500 the inner width is 300
     * and the radius is 100, so the top curves take up two thirds of the width.
     */
    private fun getRadius() = (measuredWidth.toFloat() - (paddingForPercentageIndicator + paddingForTickLines)) / 3

    /**
     * Draw Tick lines for volume display and the percentage ticks
     */
    private fun drawTickVolumePercentageLines(canvas: Canvas) {
        val tickWidth = 10f
        // The scale runs from the tank's bottom edge up to the end of the rounded top. With height
        // 720, radius 100 and bottomPadding 60 this gives 560 px: 56 px per 10% and 11.2 px per
        // 2%.
        val tickLineFillHeight = height - (getRadius()) - bottomPadding.toFloat()
        val fillStepY = tickLineFillHeight / 10f
        val fillStepPercentInY = tickLineFillHeight / 50f

        majorTickPaint.apply {
            color = majorTickColor
        }

        minorTickPaint.apply {
            color = minorTickColor
        }

        tickTextPaint.apply {
            color = majorTickColor
            textSize = EMDrawingUtils.dpToPx(context, tickFontSize).toFloat()
        }
                var startY = height - bottomPadding.toFloat()
        val tickXStart = width - paddingForTickLines.toFloat()
        val tickXEnd = tickXStart + 15
        // There are 11 major ticks from 0 at the bottom to 100 at y = radius, and labels appear
        // only at multiples of 20.
        for (i in 0..100 step 10) {

            //Draw a major tick line
            canvas.drawLine(tickXStart, startY, tickXEnd, startY, majorTickPaint)

            // Draw text if i is divisible by 20
            if (i % 20 == 0) {
                // Adding a third of the text size to the baseline roughly centres the digits on
                // the tick.
                canvas.drawText("$i", tickXEnd + 6, startY + (tickTextPaint.textSize / 3), tickTextPaint)
            }
            // Each 10% step gets five 2% minor ticks, and the fifth falls on the next major tick,
            // which is then drawn over it; the step above 100 has none.
            if (i < 100) {
                var tempY = startY - fillStepPercentInY
                //Draw minor ticks
                for (i in 0 until 5) {
                    canvas.drawLine(tickXStart, tempY, tickXStart + tickWidth, tempY, minorTickPaint)

                    tempY -= fillStepPercentInY
                }
            }

            startY -= fillStepY
        }

    }

    /**
     * Draws the percentage bubble/balloon to show the current fill percent
     */
    private fun drawPercentageIndicatorBubble(canvas: Canvas) {
        // Get the Y position of this path as we will draw the text in here
        val radius = getRadius()
        // This is where the wave will Start Filling from
        val fillZeroLine = radius + ((height - radius.toInt() - bottomPadding.toFloat()) *
                ((100 - fillPercent).toFloat() / 100F))

        // The fill line uses the same scale as the ticks. For 25% with height 720, radius 100 and
        // bottomPadding 60 it is 100 + 560 × 0.75 = 520, the same y as the 25 tick.
        val percentageTextSize = EMDrawingUtils.dpToPx(context, 18).toFloat()

        percentageIndicatorTextPaint.apply {
            textSize = percentageTextSize
            color = percentageIndicatorTextColor
        }

        val label = fillPercent.toString()
        percentageIndicatorTextPaint.getTextBounds(label, 0, label.length, txBoundsPercentNum)

        val percentageSymbolTextSize = EMDrawingUtils.dpToPx(context, 10).toFloat()
        percentageIndicatorSymbolTextPaint.apply {
            textSize = percentageSymbolTextSize
            color = percentageSignIndicatorTextColor
        }
        percentageIndicatorSymbolTextPaint.getTextBounds(percentSignText, 0, percentSignText.length, txBoundsPercentSymbol)

        // The bubble's right edge sits 5dp left of the tank, and the text area is the number and
        // symbol widths plus 4dp padding on each side; getPercentageIndicatorBubblePath repeats
        // this formula, so both must change together.
        val distFromLeft = EMDrawingUtils.dpToPx(context, 5)
        val premultSymbol = EMDrawingUtils.dpToPx(context, 2).toFloat()

        // Accounts for the Strip-shadow width (Number text width + Symbol text width) + (Separating padding * 2)
        val leftMargin = paddingForPercentageIndicator - distFromLeft - (txBoundsPercentNum.width() + txBoundsPercentSymbol.width()) - (startTextPadding * 2)

        percentageIndicatorBubbleBGPaint.apply {
            color = percentageBubbleBGColor
            style = Paint.Style.FILL
        }

        // The top most poin Y for the Path and Pointer needs to be same as that gets cut-off
        val updatedTop = fillZeroLine- (height / 6 / 2) + topPaddingOffset

        // Up adjusted: accounts for labels
        val topAdjusted = if (updatedTop >= labelsTotalHeight) updatedTop else labelsTotalHeight

        canvas.drawPath(getPercentageIndicatorBubblePath(topAdjusted), percentageIndicatorBubbleBGPaint)
        canvas.drawPath(getPercentageIndicatorBubblePointerPath(topAdjusted), percentageIndicatorBubbleBGPaint)

        // The number's baseline is the bubble's vertical centre plus a third of the text size; the
        // % sign sits 2dp after it and near the bubble's bottom edge.
        canvas.drawText(label, leftMargin + startTextPadding, topAdjusted + ((height / 6 / 2)) + (percentageTextSize / 3), percentageIndicatorTextPaint)
        canvas.drawText(percentSignText, premultSymbol + leftMargin + startTextPadding + (txBoundsPercentNum.width()), (topAdjusted + (height / 6) - (startTextPadding) - (4)), percentageIndicatorSymbolTextPaint)
    }

    private fun getPercentageIndicatorBubblePath(topYPos: Float): Path {
        val distFromLeft = EMDrawingUtils.dpToPx(context, 5)
        val bubbleArrowWidth = EMDrawingUtils.dpToPx(context, 6)
        // Accounts for the Strip-shadow width (Number text width + Symbol text width) + (Separating padding * 2)
        val x = paddingForPercentageIndicator - distFromLeft - (txBoundsPercentNum.width() + txBoundsPercentSymbol.width()) - (startTextPadding * 2)
        val size = (height / 6).toFloat()
        val radius = EMDrawingUtils.dpToPx(context, 4).toFloat()

        val path = Path().apply {
            val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius) // top-left, top-right, bottom-right, bottom-left
            // The left edge is clamped to 0, so long text never pushes the bubble off the view,
            // and all four corners use a 4dp radius.
            addRoundRect(RectF(if (x>= 0) x.toFloat() else 0f, topYPos, paddingForPercentageIndicator.toFloat() - EMDrawingUtils.dpToPx(context, 5), size + topYPos), radii, Path.Direction.CCW)
        }
        return path
    }

    private fun getPercentageIndicatorBubblePointerPath(topYPos: Float): Path {
        val distFromLeft = EMDrawingUtils.dpToPx(context, 5)
        val bubbleArrowWidth = EMDrawingUtils.dpToPx(context, 6)
        // This triangle's base lies in the 5dp gap between the bubble and the tank, and its tip
        // touches the tank's left edge at the bubble's vertical centre.
        val x = paddingForPercentageIndicator - distFromLeft
        val size = height / 6

        val path = Path().apply {
            moveTo(x.toFloat(),  topYPos + (size / 2) - (bubbleArrowWidth / 2)) //Vertical center left - half of the bubble Arrow height
            lineTo(paddingForPercentageIndicator.toFloat(), topYPos + (size / 2))

            // Going righter after subtracting the 6dp so we make the little resembling an Arrow
            lineTo(x.toFloat(), topYPos + (size / 2) + (bubbleArrowWidth / 2))

            lineTo(x.toFloat(),  topYPos + (size / 2) - (bubbleArrowWidth / 2))
            close()
        }
        return path
    }

    /* PUBLIC METHODS */
    fun setFillPercentage(tankLevelPercentage: Int): TankComponent {
        // Returns this so calls can be chained with setLabelHeight.
        setFillPercent(tankLevelPercentage)
        return this
    }

    fun setLabelHeight(labelsTotalHeight: Int): TankComponent {
        // Nothing is invalidated here; the new limit applies on the next draw, which comes on the
        // next animation frame when the wave is animating.
        this.labelsTotalHeight = labelsTotalHeight.toFloat()
        return this
    }

    fun setAnimationsEnabled(animationsEnabled: Boolean) {
        this.animationsEnabled = animationsEnabled
    }
}
