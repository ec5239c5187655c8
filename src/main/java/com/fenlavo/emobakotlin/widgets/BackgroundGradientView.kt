/*
 * Paints a two-colour linear gradient over the whole canvas of a LinearLayout, beneath its child
 * views. When the view is inflated from XML, colours and direction come from the
 * BackgroundGradientView styleable, falling back to the field defaults. The colours can be
 * replaced later with changeBackgroundGradientColors. Each onDraw rebuilds the shader from the
 * current width, height and direction. The companion's darker scales a colour's RGB channels.
 */
package com.fenlavo.emobakotlin.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.R

class BackgroundGradientView : LinearLayout {

    // Background gradient
    private var startColor: Int = Color.parseColor("#e4e9f5")
    private var endColor: Int = Color.parseColor("#fffdf8")
    private var direction: Direction = Direction.horizontalLTR

    /**
     * Built in code, the view keeps the default colours and the horizontalLTR direction.
     */
    constructor(context: Context) : super(context) {
        // ViewGroups skip onDraw by default; clearing this flag lets the gradient drawing run.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        setWillNotDraw(false)

        init(context, attrs, 0)

    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setWillNotDraw(false)

        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet, defStyle: Int) {
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.BackgroundGradientView, defStyle, 0)

        try {
            startColor = a.getColor(R.styleable.BackgroundGradientView_startColor, startColor)
            endColor = a.getColor(R.styleable.BackgroundGradientView_endColor, endColor)

            // The XML value is an ordinal into Direction. A missing attribute gives 0, which is
            // horizontalLTR, and an index at or above the constant count leaves the default.
            val directionIndex = a.getInt(R.styleable.BackgroundGradientView_gradientDirection, 0)
            if (Direction.values().size > directionIndex) {
                direction = Direction.values()[directionIndex]
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }


    }

    override fun onDraw(canvas: Canvas) {
        // Drawing after super means the gradient covers any background drawable, while children
        // are still drawn on top in dispatchDraw.
        super.onDraw(canvas)

        drawControlBackground(canvas)
    }


    private fun drawControlBackground(canvas: Canvas) {

        // In the layout editor preview, the configured colours are overwritten with fixed preview
        // colours.
        if (isInEditMode) {
            startColor = Color.parseColor("#00ffffff")
            endColor = Color.parseColor("#FF515151")
        }

        val paint = Paint()

        var startY = 0
        var endY = 0

        var startX = 0
        var endX = 0


        // Each direction sets the endpoints of the gradient line. For example, diagonalTopRight on
        // a 300×100 view runs from (300,0) to (0,100), while the vertical cases keep x at 0, so
        // the colour varies only with y.
        when (direction) {
            Direction.verticalTTB -> {
                startX = 0
                endX = 0

                startY = 0
                endY = height
            }

            Direction.verticalBTT -> {
                startX = 0
                endX = 0

                startY = height
                endY = 0
            }

            Direction.horizontalLTR -> {
                startX = 0
                endX = width

                startY = 0
                endY = 0
            }

            Direction.horizontalRTL -> {
                startX = width
                endX = 0

                startY = 0
                endY = 0
            }

            Direction.diagonalTopLeft -> {
                startX = 0
                endX = width

                startY = 0
                endY = height
            }

            Direction.diagonalTopRight -> {
                startX = width
                endX = 0

                startY = 0
                endY = height
            }

            Direction.diagonalBottomLeft -> {
                startX = 0
                endX = width

                startY = height
                endY = 0
            }

            Direction.diagonalBottomRight -> {
                startX = width
                endX = 0

                startY = height
                endY = 0
            }
        }

        // The stops put startColor at 0 and endColor at both 0.85 and 1, so the blend finishes at
        // 85% of the line and the rest is solid endColor. On a 200 px wide horizontalLTR view,
        // pixels 170 to 200 are plain endColor. CLAMP extends the end colours beyond the line's
        // ends.
        val shader = LinearGradient(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat(),
                intArrayOf(startColor, endColor, endColor), floatArrayOf(0f, 0.85f, 1f), Shader.TileMode.CLAMP)
        paint.shader = shader
        // drawPaint fills the whole clip area, not just the span between the endpoints.
        canvas.drawPaint(paint)
    }

    /**
     * Colours set here are still replaced by the preview colours in edit mode.
     */
    fun changeBackgroundGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        // The view is redrawn with the new colours even when its size stays the same.
        requestLayout()
        invalidate()
    }


    /**
     * Declaration order matters: the gradientDirection attribute selects a constant by ordinal, so
     * reordering changes what existing XML values mean.
     */
    enum class Direction {
        horizontalLTR,
        horizontalRTL,

        verticalTTB,
        verticalBTT,

        diagonalTopLeft,
        diagonalTopRight,
        diagonalBottomRight,
        diagonalBottomLeft
    }

    companion object {

        private val TAG = "BackgroundGradientView"

        /**
         * Darken a color by the given multiplication factor.
         *
         * @param color The color to change.
         * @param factor The amount of the change. 0.> factor > 1. i.e. 0.8f
         * @return The new, darker color.
         */
        fun darker(color: Int, factor: Float): Int {
            val a = Color.alpha(color)
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)

            // Alpha passes through unchanged. Each channel is scaled and truncated, so red 200
            // with factor 0.8f gives 160, and the max with 0 keeps a negative product from going
            // below zero.
            return Color.argb(a, Math.max((r * factor).toInt(), 0),
                    Math.max((g * factor).toInt(), 0),
                    Math.max((b * factor).toInt(), 0))
        }

    }

}
