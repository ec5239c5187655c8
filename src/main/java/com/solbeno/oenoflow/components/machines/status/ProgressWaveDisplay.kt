package com.solbeno.oenoflow.components.machines.status

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

import com.solbeno.oenoflow.components.WaveComponentHelper

/**
 * Round progress gauge: a wave filled to the given percent inside the view's circle, moving while
 * animations are enabled. Uses [WaveComponentHelper] for the wave frames.
 */
class ProgressWaveDisplay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var fillPercent: Int = 0
    private var animationsEnabled = true
    private var animIdx = 0
    private var animator: ValueAnimator? = null

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePath = Path()
    private var waveComponentHelper = WaveComponentHelper(fillPercent)

    fun setAnimationsEnabled(animationsEnabled: Boolean) {
        this.animationsEnabled = animationsEnabled
        // Turning animations back on does not restart them; startAnimation must be called again.
        if (!animationsEnabled) animator?.cancel()
    }

    fun setWaveColor(color: Int) {
        wavePaint.color = color
    }

    /**
     * Before layout only the value is kept; onSizeChanged builds the frames for it.
     */
    fun setWaveFillPercent(percent: Int) {
        // 150 becomes 100 and -5 becomes 0.
        fillPercent = percent.coerceIn(0, 100)
        // Before layout height is 0 and there is nothing to size the frames to.
        if (height > 0) rebuildFrames()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        circlePath.reset()
        // Centred circle with half the shorter side as radius: 200x100 gives radius 50 at (100,
        // 50).
        circlePath.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
        rebuildFrames()
    }

    private fun rebuildFrames() {
        waveComponentHelper = WaveComponentHelper(fillPercent)
        waveComponentHelper.onSizeChanged(width, height, 0f, width.toFloat())
        // Restarts at the first frame so the index is valid for the new frame list.
        animIdx = 0
    }

    /**
     * Starts the endless redraw that steps through the wave frames; nothing runs before layout,
     * with an empty gauge or with animations off.
     */
    fun startAnimation() {
        if (height == 0 || fillPercent <= 0 || !animationsEnabled) return
        // Cancelled first so repeated calls never leave two animators running.
        animator?.cancel()
        // The animated value is unused. The animator only forces redraws, and each onDraw advances
        // one frame.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 2500
            addUpdateListener { invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frames = waveComponentHelper.waveModelList
        if (fillPercent <= 0 || frames.isEmpty()) return
        // Advances once per draw, so wave speed follows the redraw rate. With 30 frames, index 29
        // wraps to 0.
        if (animationsEnabled) animIdx = (animIdx + 1) % frames.size
        waveComponentHelper.setActiveWavePointList(animIdx)
        // save and restore keep the circle clip from affecting later drawing.
        canvas.save()
        canvas.clipPath(circlePath, Region.Op.INTERSECT)
        canvas.drawPath(waveComponentHelper.getPercentFilledPath(), wavePaint)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        // Stops the endless animator from invalidating a detached view.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
