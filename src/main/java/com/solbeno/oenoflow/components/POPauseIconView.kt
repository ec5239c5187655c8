/*
 * Draws a round pause button on a canvas: a filled circle whose color, pause glyph, glyph size and
 * alpha come from the current POPauseIconViewState, plus a spinning arc while the state is
 * IsPausing. Callers drive it through updateViewState, and a changed state recomputes the paint
 * color, the icon drawable and its bounds, then starts or stops the arc animation. onSizeChanged
 * supplies the centering offset and the circle and arc rectangles that updateViewForState and draw
 * rely on, so the geometry is valid only after the first layout. Two endless value animators write
 * shared angle fields that drawAnimations reads on each invalidate.
 */
package com.solbeno.oenoflow.components

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.ContextCompat

import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils

import kotlin.math.floor

import timber.log.Timber

@SuppressLint("ViewConstructor")
class POPauseIconView(
    context: Context,
    attrs: AttributeSet?
) : POBaseCanvasControl(context, attrs) {

    private var backgroundPaint: Paint = Paint()
    private val animationPaint = Paint()
    /**
     * Fixed button diameter in pixels; the circle keeps this size whatever the view's width, for
     * example 108px at a density of 2.
     */
    private val controlSize = 54 * POUIUtils.getDeviceDensity()
    private var backgroundRect = RectF()
    private var animationRect = RectF()
    private var cornerRadius: Float = 0.toFloat()
    /**
     * Distance from the view's left and top edges to the circle, set in onSizeChanged and used for
     * both axes.
     */
    private var canvasOffset = 0f

    var icon: Drawable? = null
    private var iconRect = Rect()
    private var iconAlpha: Int = 255

    // animation
    private var animation: AnimatorSet? = null
    /**
     * Keeps startAnimation from building a second AnimatorSet; cleared by stopAnimation and by the
     * set's end or cancel callbacks.
     */
    private var isAnimating: Boolean = false
    private var strokeStartAngle: Float = 0.toFloat()
    private var strokeSweepAngle: Float = 0.toFloat()
    /**
     * The three stroke fields are written by the animator listeners and read only by
     * drawAnimations.
     */
    private var strokeRotation: Float = 0.toFloat()
    private val strokeWidth = 4 * POUIUtils.getDeviceDensity()

    // current state
    private var currentState = POPauseIconViewState.Unknown

    init {
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color =
            ContextCompat.getColor(context, R.color.bluePrimary)
        backgroundPaint.style = Paint.Style.FILL

        animationPaint.isAntiAlias = true
        animationPaint.color =
            ContextCompat.getColor(context, R.color.bluePrimary)
        animationPaint.strokeWidth = strokeWidth
        animationPaint.style = Paint.Style.STROKE

        updateViewState(POPauseIconViewState.Unknown)
    }

    /**
     * Only a real change restyles the view, so passing the current state again, including Unknown
     * from init, does nothing.
     */
    fun updateViewState(newState: POPauseIconViewState) {
        if (currentState != newState) {
            Timber.d("POPauseIconView updateView: " + newState.name)
            currentState = newState

            updateViewForState()
        }
    }

    private fun updateViewForState() {
        // alpha
        iconAlpha = currentState.iconAlpha
        // background
        backgroundPaint.color = ContextCompat.getColor(
            context, currentState.backgroundColor
        )
        // icon size
        val space = controlSize.toInt()
        // The icon is centered inside the controlSize square; for example a 30x48 icon in a 108px
        // square at offset 46 gets left 46 + 39 = 85 and top 46 + 30 = 76.
        val iconSize = currentState.iconSize

        // canvasOffset is still 0 before the first onSizeChanged, so onSizeChanged lays the icon
        // out again once the real offset is known.
        val iconLeft = canvasOffset.toInt() + ((space - iconSize.width) / 2)
        val iconTop = canvasOffset.toInt() + ((space - iconSize.height) / 2)

        iconRect = Rect(
            iconLeft,
            iconTop,
            iconLeft + iconSize.width,
            iconTop + iconSize.height
        )

        // icon + icon tint
        icon = ContextCompat.getDrawable(context, currentState.icon)
        // SRC_ATOP paints the state's icon color over every opaque pixel of the drawable while
        // keeping its shape.
        icon?.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, currentState.iconColor),
            PorterDuff.Mode.SRC_ATOP
        )

        // IsPausing is the only state with the rotating arc; every other state cancels it.
        if (currentState == POPauseIconViewState.IsPausing) {
            startAnimation()
        } else {
            stopAnimation()
        }

        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A corner radius of half the diameter makes drawRoundRect draw a full circle.
        cornerRadius = floor(controlSize / 2)
        // For example a 200px wide view with a 108px control gives an offset of 46, so the circle
        // spans 46 to 154.
        canvasOffset = (w - controlSize) / 2
        backgroundRect =
            RectF(
                canvasOffset,
                canvasOffset,
                canvasOffset + controlSize,
                controlSize + canvasOffset
            )
        // The arc rectangle is inset by half the stroke width so the stroke, centered on its path,
        // stays inside the circle; with an 8px stroke it spans 50 to 150.
        val strokeOffset = canvasOffset + (strokeWidth / 2)
        animationRect =
            RectF(
                strokeOffset,
                strokeOffset,
                strokeOffset + controlSize - strokeWidth,
                strokeOffset + controlSize - strokeWidth
            )
        updateViewForState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow cancels the animation, so a view reattached while still IsPausing
        // restarts it here.
        if (currentState == POPauseIconViewState.IsPausing) startAnimation()
    }

    /**
     * Layers are painted bottom to top: circle, icon, arc, then whatever the superclass draws.
     */
    override fun draw(canvas: Canvas) {
        drawBackground(canvas)
        drawIcon(canvas)
        drawAnimations(canvas)
        super.draw(canvas)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // ensure the animation property is reset to false so the view's animations
        // can be started again as expected
        stopAnimation()
    }

    private fun drawBackground(canvas: Canvas?) {
        canvas?.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
    }

    private fun drawIcon(canvas: Canvas) {
        // alpha
        icon?.alpha = iconAlpha
        // rect
        icon?.bounds = iconRect
        // draw
        icon?.draw(canvas)
    }

    private fun drawAnimations(canvas: Canvas?) {
        // The arc is drawn only while isAnimating; its start angle adds the steady rotation to the
        // animated tail angle.
        if (isAnimating && canvas != null) canvas.drawArc(
            animationRect,
            strokeRotation + strokeStartAngle, strokeSweepAngle,
            false, animationPaint
        )
    }

    private fun startAnimation() {
        if (!isAnimating) {
            isAnimating = true
            // animation property system
            animation = AnimatorSet()
            // Two keyframed properties run from 0 to 1: originAngle, the leading end of the arc,
            // and tailAngle, which holds at 0 until its middle keyframe before moving to 1, so the
            // arc first grows and then shrinks.
            val drawAnimation = ValueAnimator.ofPropertyValuesHolder(
                keyframesFor(
                    "originAngle",
                    arrayOf(0f, 1f),
                    arrayOf(0f, 0.4117647f)
                ),
                keyframesFor(
                    "tailAngle",
                    arrayOf(0f, 0f, 1f),
                    arrayOf(0f, 0.29411766f, 1f)
                )
            )
            drawAnimation.apply {
                duration = 1700
                // A repeatCount of -1 (ValueAnimator.INFINITE) repeats until cancelled; both
                // animators share the 1700 ms period.
                repeatCount = -1
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val originAngle: Float = it.getAnimatedValue("originAngle") as Float
                    val fullCircle = 360f
                    val tailAngle: Float = it.getAnimatedValue("tailAngle") as Float
                    // Both fractions become degrees: with originAngle 0.5 and tailAngle 0.25 the
                    // arc starts at 90 and sweeps 180 - 90 = 90 degrees.
                    strokeStartAngle = tailAngle * fullCircle
                    strokeSweepAngle = originAngle * fullCircle - strokeStartAngle
                    // A sweep beyond a full turn is reset to 0, so nothing is drawn for that
                    // frame.
                    if (strokeSweepAngle > 360F) strokeSweepAngle = 0F
                    invalidate()
                }
            }
            animation?.play(drawAnimation)
            val rotationAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1700
                repeatCount = -1
                addUpdateListener {
                    // Adds a constant spin on top of the grow-and-shrink motion, one full turn per
                    // period.
                    strokeRotation = 360f * (it.animatedValue as Float)
                    invalidate()
                }
            }
            animation?.play(rotationAnimator)
            animation?.start()
            // Both end and cancel clear isAnimating, so drawAnimations stops painting the arc and
            // startAnimation can build a new set.
            animation?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // nothing
                }

                override fun onAnimationStart(animation: Animator) {
                    // nothing
                }
            })
        }
    }

    /**
     * Builds a float PropertyValuesHolder with one keyframe per value, placed at the matching
     * entry of times.
     */
    private fun keyframesFor(
        name: String, values: Array<Float>, times: Array<Float>? = null,
    ): PropertyValuesHolder {
        // fall back to evenly spaced times when none (or too few) are given
        val t = times?.takeIf { it.size >= values.size } ?: run {
            // Evenly spaced fallback: three values give a step of 0.5 and times 0, 0.5 and 1.
            val step = 1F / (values.size - 1)
            val result = Array(values.size) { i -> (i * step).toFloat() }
            result
        }
        val keyframes = values.mapIndexed { index: Int, value: Float ->
            Keyframe.ofFloat(t[index], value)
        }.toTypedArray()
        return PropertyValuesHolder.ofKeyframe(name, *keyframes)
    }

    private fun stopAnimation() {
        // isAnimating is also cleared directly because animation is null before the first start,
        // and then no cancel callback fires.
        animation?.cancel()
        isAnimating = false
        invalidate()
    }
}
