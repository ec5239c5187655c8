/*
 * Draws a filled circle centered in the padded area, sized to the smaller padded dimension, with
 * only the part below clipHeight left visible. A second circle in overlayColor is drawn over the
 * first on each draw, so a translucent overlay can tint the base color.
 */
package com.solbeno.oenoflow.components.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class TabMiddleButtonBorder : View {
    private val DEFAULT_CIRCLE_COLOR = Color.GRAY
    private var paint: Paint? = null
    private var clipHeight = 0f
    /**
     * Defaults to 0, a fully transparent color, so the overlay draws nothing until setOverlayColor
     * is called.
     */
    private var overlayColor = 0
    var circleColor = Color.GRAY
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        paint = Paint()
        paint!!.isAntiAlias = true
    }

    // Clip the view and only keep the part of the border below clipHeight
    private val mClipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        mClipPath.reset()

        // Example: clipHeight 20 in a 100x80 view keeps the rectangle from y=20 to y=80 and hides
        // the top 20 pixels.
        val clipBounds = RectF(0f, clipHeight, width.toFloat(), height.toFloat())
        mClipPath.addRect(clipBounds, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.clipPath(mClipPath, Region.Op.INTERSECT)

        val fullWidth = width.toFloat()
        val fullHeight = height.toFloat()

        val paddingLeft = paddingLeft.toFloat()
        val paddingRight = paddingRight.toFloat()
        val paddingTop = paddingTop.toFloat()
        val paddingBottom = paddingBottom.toFloat()

        val availableWidth = fullWidth - (paddingLeft + paddingRight)
        val availableHeight = fullHeight - (paddingTop + paddingBottom)
        val smallestDimension = min(availableWidth, availableHeight)

        // Example: a 100x80 view with padding 10 on each side leaves 80x60, so the radius is 30
        // and the center is (50, 40).
        val circleRadius = smallestDimension / 2

        val cx = paddingLeft + (availableWidth / 2f)
        val cy = paddingTop + (availableHeight / 2f)

        paint?.color = circleColor
        paint?.let {
            canvas.drawCircle(cx, cy, circleRadius, it)

            paint?.color = overlayColor
            canvas.drawCircle(cx, cy, circleRadius, it)
        }
    }

    fun setClipHeight(clipHeight: Float) {
        // This neither invalidates nor rebuilds the path; the value is read only in onSizeChanged,
        // so it must be set before the view is sized.
        this.clipHeight = clipHeight
    }

    fun setOverlayColor(overlayColor: Int) {
        this.overlayColor = overlayColor
        invalidate()
    }

}
