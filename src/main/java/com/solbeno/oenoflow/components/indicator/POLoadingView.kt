/*
 * Draws five overlapping slanted bars that pulse in opacity and size in a staggered wave, as a
 * loading indicator for ButtonLoadingAccessory and ILoadingView callers. show and hide work
 * through two runnables. Showing can wait a minimum delay, and hiding can wait until the view has
 * been visible for a minimum time. As a result, a load that ends before the show delay never
 * appears, and one that does appear stays up at least that long. onSizeChanged rebuilds the bars
 * and their animator sets, and each bar's setters invalidate this view, so every animation frame
 * leads to onDraw.
 */
package com.solbeno.oenoflow.components.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SizeF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt

import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.ILoadingView
import com.solbeno.oenoflow.components.loadingbutton.ButtonLoadingAccessory

import java.lang.ref.WeakReference
import kotlin.math.floor

class POLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(
    context,
    attrs,
    defStyle
), ButtonLoadingAccessory, ILoadingView {
    private val mNumberLines: Int = 5
    private var mShouldAnimate: Boolean = false
    /**
     * A value of -1 means not shown. Otherwise it holds the time in ms at which the delayed show
     * ran, and hide uses it to measure how long the view has been visible.
     */
    private var mStartTime: Long = -1
    /**
     * hide sets this and show clears it. A show runnable that fires after hide sees it and does
     * nothing.
     */
    private var mDismissed: Boolean = false
    private var mAnimationDuration = 1300
    private val mLinesList: MutableList<AnimatableLinePath> = ArrayList()
    private val mAnimations: MutableList<Animator> = ArrayList()
    /**
     * Minimum time in ms that a shown view stays visible before a hide takes effect.
     */
    private val MIN_SHOW_TIME = 100 // ms
    private val MIN_DELAY = 100 // ms
    /**
     * This fraction of the duration is the stagger between bars: 1300 × 0.1 = 130 ms.
     */
    private val START_DELAY_FACTOR = 0.1
    private var animationsEnabled = true
    private val radius: Float = EMDrawingUtils.dpToPx(context, 5).toFloat()
    /**
     * Eight values: an x radius and a y radius for each of the four corners, as addRoundRect
     * expects.
     */
    private val radii: FloatArray = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    @ColorInt
    private var tintColor: Int = Color.WHITE

    private var mDelayedHide: Runnable = Runnable { }
    private var mDelayedShow: Runnable = Runnable { }

    init {
        // The runnables hold only a weak reference to the view, so a queued callback does nothing
        // once the view has been collected.
        val reference = WeakReference(this)
        mDelayedHide = Runnable {
            reference.get()?.let { view ->
                view.mStartTime = -1
                view.visibility = View.INVISIBLE
                view.stopAnimations()
            }
        }

        mDelayedShow = Runnable {
            reference.get()?.let { view ->
                if (!view.mDismissed) {
                    view.mStartTime = System.currentTimeMillis()
                    view.visibility = View.VISIBLE
                    view.startAnimations()
                }
            }
        }
    }

    /**
     * The paints, rect and path live in a companion object, so every instance shares them. onDraw
     * resets each paint before use, so settings left by another instance do not carry over.
     */
    class CanvasCache() {

        companion object {
            //Painters
            val bgPaint: Paint = Paint()
            val itemPaint: Paint = Paint()

            //View
            val bgRect: RectF = RectF()
            val bgBorderPath: Path = Path()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The line layout and animators are rebuilt to fit the new size. Pending show or hide
        // callbacks are kept: a show posted just before the first layout must still start them.

        CanvasCache.bgRect.set(RectF(0f, 0f, width.toFloat(), height.toFloat()))
        CanvasCache.bgBorderPath.reset()
        CanvasCache.bgBorderPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            radii,
            Path.Direction.CW
        )
        getAnimationLayer()
    }

    override fun onDraw(c: Canvas) {
        CanvasCache.bgPaint.reset()
        CanvasCache.bgPaint.flags = Paint.ANTI_ALIAS_FLAG
        CanvasCache.bgPaint.style = Paint.Style.STROKE
        CanvasCache.bgPaint.strokeWidth = EMDrawingUtils.dpToPx(context, 1).toFloat()
        CanvasCache.bgPaint.color = Color.WHITE
        CanvasCache.bgPaint.alpha = 51

        CanvasCache.itemPaint.reset()
        CanvasCache.itemPaint.flags = Paint.ANTI_ALIAS_FLAG
        CanvasCache.itemPaint.style = Paint.Style.FILL
        CanvasCache.itemPaint.color = tintColor
        CanvasCache.itemPaint.alpha = 51
        for(animatableLine in mLinesList) {
            // setColor also replaces the alpha channel, so alpha has to be set after it. Each
            // bar's animated alpha then applies to that bar alone.
            CanvasCache.itemPaint.alpha = animatableLine.alpha
            c.drawPath(animatableLine.getLinePath(), CanvasCache.itemPaint)
        }
    }

    /**
     * One bar. pathRect is its unscaled box, and view is redrawn whenever an animated property
     * changes.
     */
    class AnimatableLinePath(var pathRect: RectF, val view: View) {
        fun getLinePath(): Path {
            val scaledTopRect = RectF()
            scaledTopRect.set(pathRect.left, pathRect.top, pathRect.right, pathRect.bottom)
            val integralTopRect = RectF()
            // Width and height are rounded to whole pixels by adding 0.5 and flooring, so 56.4
            // becomes 56 and 56.5 becomes 57, while the left and top edges stay fixed.
            integralTopRect.set(
                scaledTopRect.left,
                scaledTopRect.top,
                scaledTopRect.left + floor((0.5f + scaledTopRect.width()).toDouble()).toFloat(),
                scaledTopRect.top + floor((0.5f + scaledTopRect.height()).toDouble()).toFloat()
            )

            // The rounded box is scaled about its center. At scale 1.5, a 56 × 60 box becomes 84 ×
            // 90 with the same center, so the bar grows in place.
            val width = Math.abs(integralTopRect.width() * scaleX)
            val height = Math.abs(integralTopRect.height() * scaleY)

            val scaledRect = RectF()
            scaledRect.set(
                integralTopRect.centerX() - width / 2,
                integralTopRect.centerY() - height / 2,
                integralTopRect.centerX() + width / 2,
                integralTopRect.centerY() + height / 2
            )

            // The points are fractions of the scaled box. They trace a closed slanted bar from the
            // top-right corner to the bottom-left, with rounded ends.
            val path = Path()
            path.reset()
            path.moveTo(scaledRect.left + scaledRect.width() * 0.92525f, scaledRect.top)
            path.cubicTo(
                scaledRect.left + scaledRect.width() * 1.01036f,
                scaledRect.top,
                scaledRect.left + scaledRect.width() * 1.02496f,
                scaledRect.top + scaledRect.height() * 0.06396f,
                scaledRect.left + scaledRect.width() * 0.95786f,
                scaledRect.top + scaledRect.height() * 0.14286f
            )
            path.lineTo(
                scaledRect.left + scaledRect.width() * 0.35036f, scaledRect.top + scaledRect.height() * 0.85714f)
            path.cubicTo(
                scaledRect.left + scaledRect.width() * 0.28326f,
                scaledRect.top + scaledRect.height() * 0.93604f,
                scaledRect.left + scaledRect.width() * 0.15986f,
                scaledRect.top + scaledRect.height(),
                scaledRect.left + scaledRect.width() * 0.07475f,
                scaledRect.top + scaledRect.height()
            )
            path.cubicTo(
                scaledRect.left + scaledRect.width() * -0.01036f,
                scaledRect.top + scaledRect.height(),
                scaledRect.left + scaledRect.width() * -0.02496f,
                scaledRect.top + scaledRect.height() * 0.93604f,
                scaledRect.left + scaledRect.width() * 0.04214f,
                scaledRect.top + scaledRect.height() * 0.85714f
            )
            path.lineTo(
                scaledRect.left + scaledRect.width() * 0.64964f, scaledRect.top + scaledRect.height() * 0.14286f)
            path.cubicTo(
                scaledRect.left + scaledRect.width() * 0.71674f,
                scaledRect.top + scaledRect.height() * 0.06396f,
                scaledRect.left + scaledRect.width() * 0.84014f,
                scaledRect.top,
                scaledRect.left + scaledRect.width() * 0.92525f,
                scaledRect.top
            )
            path.close()
            path.fillType = Path.FillType.EVEN_ODD

            return path
        }

        /**
         * ObjectAnimator finds these properties by the names alpha, scaleX and scaleY through
         * their setters, so renaming one breaks its animation.
         */
        var alpha: Int = 0
            set(value) {
                field = value
                view.invalidate()
            }
        var scaleX: Float = 1f
            set(value) {
                field = value
                view.invalidate()
            }
        var scaleY: Float = 1f
            set(value) {
                field = value
                view.invalidate()
            }
    }

    /**
     * Sizes here are raw pixels: bars are 56 × 60 and placed 28 apart, so neighbouring bars
     * overlap by half their width. With width 400 and height 100, startX = floor((400 − 168) / 2)
     * = 116 and startY = 20, which puts the bar left edges at 144, 172, 200, 228 and 256.
     */
    private fun getAnimationLayer() {
        val topSize = SizeF(56f, 60f)
        var padding = floor((topSize.width / 2).toDouble()).toFloat()
        var startX = floor(((width - padding * (mNumberLines + 1)) / 2).toDouble()).toFloat()
        var startY = floor(
            ((height - topSize.height) / 2).toDouble()
        ).toFloat()
        val reference = WeakReference(this)
        mLinesList.clear()
        // Listeners are removed before cancelling because cancel reports an end. Without this, the
        // old last set's listener could restart the discarded animators.
        for (animation in mAnimations) {
            animation.removeAllListeners()
            animation.cancel()
        }
        mAnimations.clear()
        for (i in 1..mNumberLines) {
            val x = startX + padding * i
            val animatableTopLine =
                AnimatableLinePath(RectF(x, startY, x + topSize.width, startY + topSize.height), this)
            // Each property runs 51 → 255 → 51 or 1 → 1.5 → 1 over 1300 ms and repeats forever, so
            // every cycle ends where it began.
            val alphaAnimation =
                ObjectAnimator.ofInt(animatableTopLine, "alpha", 51, 255, 51)
            val scaleXAnimation =
                ObjectAnimator.ofFloat(animatableTopLine, "scaleX", 1f, 1.5f, 1f)
            val scaleYAnimation =
                ObjectAnimator.ofFloat(animatableTopLine, "scaleY", 1f, 1.5f, 1f)
            scaleXAnimation.duration = mAnimationDuration.toLong()
            scaleXAnimation.repeatCount = ValueAnimator.INFINITE
            scaleYAnimation.duration = mAnimationDuration.toLong()
            scaleYAnimation.repeatCount = ValueAnimator.INFINITE
            alphaAnimation.duration = mAnimationDuration.toLong()
            alphaAnimation.repeatCount = ValueAnimator.INFINITE
            val animatorSet = AnimatorSet()
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.play(scaleXAnimation).with(scaleYAnimation).with(alphaAnimation)
            // Started below, after the start delay is set, only while loading is shown.

            if (i == mNumberLines) {
                // Only the last bar's set carries the restart listener. Its children repeat
                // forever, so the set ends only when it is stopped.
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (reference.get()!!.shouldAnimate()) {
                            reference.get()!!.startAnimations()
                        }
                    }
                })
            }

            // Bar i waits (i − 1) × 130 ms, giving delays of 0, 130, 260, 390 and 520 ms, which
            // turns the pulses into a wave.
            animatorSet.startDelay =
                ((i - 1) * (mAnimationDuration * START_DELAY_FACTOR).toInt()).toLong()
            if (mShouldAnimate) {
                animatorSet.start()
            }
            mAnimations.add(animatorSet)
            mLinesList.add(animatableTopLine)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending runnables and the endlessly repeating animators, which would
        // otherwise keep invalidating a detached view.
        stopAnimations()
        super.onDetachedFromWindow()
    }

    private fun removeCallbacks() {
        removeCallbacks(mDelayedHide)
        removeCallbacks(mDelayedShow)
    }

    // ILoadingView
    override fun setTintColor(color: Int) {
        this.tintColor = color
    }

    override fun hide() {
        // Keeps a shown view up for at least 100 ms.
        hide(MIN_SHOW_TIME)
    }

    /**
     * Example: a view shown at t = 1000 and hidden at t = 1040 with a minimum of 100 gives diff
     * 40, so the hide is posted 60 ms later. If the view was never shown, mStartTime is -1 and the
     * hide runs at once.
     */
    fun hide(minShowTimeDelay: Int) {
        mDismissed = true
        removeCallbacks(mDelayedShow)
        val diff = System.currentTimeMillis() - mStartTime
        if (diff >= minShowTimeDelay || mStartTime == -1L) {
            // The progress spinner has been shown long enough
            // OR was not shown yet. If it wasn't shown yet,
            // it will just never be shown.
            mDelayedHide.run()
        } else {
            // The progress spinner is shown, but not long enough,
            // so put a delayed message in to hide it when its been
            // shown long enough.
            var delay = minShowTimeDelay - diff
            if (delay <= 0) {
                // Don't post a message with 0 delay, go ahead and execute it
                mDelayedHide.run()
            } else {
                postDelayed(mDelayedHide, delay)
            }
        }
    }

    override fun show() {
        // A hide that arrives within 100 ms removes the queued show before it runs, so the view
        // never becomes visible.
        show(MIN_DELAY)
    }

    fun showNow() {
        show(0)
    }

    fun hideNow() {
        hide(0)
    }

    fun show(minDelay: Int) {
        invalidate()
        // Clearing the start time and cancelling a pending hide let a show that follows a hide
        // begin a fresh visible period.
        mStartTime = -1
        mDismissed = false
        removeCallbacks(mDelayedHide)
        if (minDelay == 0) {
            mDelayedShow.run()
        } else {
            postDelayed(mDelayedShow, minDelay.toLong())
        }
    }

    // ButtonLoadingAccessory
    override fun startLoading() {
        // Button callers get the default 100 ms show delay and the 100 ms minimum show time.
        show()
    }

    override fun stopLoading() {
        hide()
    }

    internal fun shouldAnimate(): Boolean {
        return mShouldAnimate
    }

    /**
     * The flag is set first, so sets that getAnimationLayer builds later start as soon as they are
     * created.
     */
    internal fun startAnimations() {
        mShouldAnimate = true
        for (animation in mAnimations) {
            animation.start()
        }
    }

    private fun stopAnimations() {
        // The flag is cleared before cancelling, so the last set's end listener sees false and
        // does not restart the group.
        mShouldAnimate = false
        removeCallbacks()
        for (animation in mAnimations) {
            animation.cancel()
        }
    }

}
