/*
 * Drives the three-dot loading animation by splitting one run of the timeline into thirds, one per
 * dot. Within each third, the matching cached circle rect in LoadingDots.CanvasCache grows from
 * its own original bounds toward its large rect's original bounds. After each frame the view is
 * asked to lay out and redraw.
 */
package com.fenlavo.emobakotlin.widgets.dots

import android.view.animation.Transformation
import com.fenlavo.emobakotlin.widgets.AnimationType
import com.fenlavo.emobakotlin.widgets.EMAnimation

class DotAnimation(private val dotsView: LoadingDots, type: AnimationType) : EMAnimation() {
    init {

        handleInterpolator(type)
    }

    /**
     * Each edge is interpolated linearly: at 0 the rect equals its original, and at 1 it equals
     * the large rect's original. For example, an originalLeft of 10, a large originalLeft of 4 and
     * a time of 0.5 give 10 - 6 × 0.5 = 7.
     */
    private fun updateRect(rect: AnimatableRectF, largeRect: AnimatableRectF, interpolatedTime: Float) {
        rect.updateRect(
                rect.originalLeft - (rect.originalLeft - largeRect.originalLeft) * interpolatedTime,
                rect.originalTop - (rect.originalTop - largeRect.originalTop) * interpolatedTime,
                rect.originalRight + (largeRect.originalRight - rect.originalRight) * interpolatedTime,
                rect.originalBottom + (largeRect.originalBottom - rect.originalBottom) * interpolatedTime)
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        var firstTime = 0.0f
        var secondTime = 0.0f
        var thirdTime = 0.0f
        if (interpolatedTime < 0.33333333f) {
            firstTime = interpolatedTime
        } else {
            firstTime = 0.0f
        }
        if (interpolatedTime < 0.66666666f && interpolatedTime > 0.33333333f) {
            secondTime = interpolatedTime - 0.33333333f
        } else {
            secondTime = 0.0f
        }
        if (interpolatedTime < 1.0f && interpolatedTime > 0.66666666f) {
            thirdTime = interpolatedTime - 0.66666666f
        } else {
            thirdTime = 0.0f
        }
        // Each local time is scaled by 3 so it spans 0 to 1 within its third. At 0.5 overall, the
        // second dot gets (0.5 - 0.333) × 3 ≈ 0.5, which is halfway to full size.
        if (interpolatedTime < 0.33333333f) {
            updateRect(LoadingDots.CanvasCache.firstCircleRect, LoadingDots.CanvasCache.firstCircleLargeRect, firstTime * 3)
        }
        if (interpolatedTime <= 0.66666666f && interpolatedTime >= 0.33333333f) {
            updateRect(LoadingDots.CanvasCache.secondCircleRect, LoadingDots.CanvasCache.secondCircleLargeRect, secondTime * 3)
        }
        if (interpolatedTime <= 1.0f && interpolatedTime >= 0.66666666f) {
            updateRect(LoadingDots.CanvasCache.thirdCircleRect, LoadingDots.CanvasCache.thirdCircleLargeRect, thirdTime * 3)
        }
        dotsView.requestLayout()
        dotsView.invalidate()
    }
}
