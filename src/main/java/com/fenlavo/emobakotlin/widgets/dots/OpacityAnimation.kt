/*
 * Animates the checkmark color by writing, each frame, a color computed from startColor and the
 * interpolated time into the shared LoadingDots.CanvasCache, then requests layout and redraw of
 * the dots view.
 */
package com.fenlavo.emobakotlin.widgets.dots

import android.graphics.Color
import android.view.animation.Transformation
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.AnimationType
import com.fenlavo.emobakotlin.widgets.EMAnimation

class OpacityAnimation(private val dotsView: LoadingDots, type: AnimationType, var startColor: Int = Color.parseColor("#002952")) : EMAnimation() {
    init {
        handleInterpolator(type)
    }

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        val newColor: Int = EMDrawingUtils.getTransparentColor(startColor, interpolatedTime)
        LoadingDots.CanvasCache.checkmarkColor = newColor
        dotsView.requestLayout()
        dotsView.invalidate()
    }
}
