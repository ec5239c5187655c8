/*
 * A round status dot that is drawn green, red or gray depending on a nullable on/off value.
 * Calling setup stores the value and schedules a redraw, and onDraw then picks the colour.
 */
package com.solbeno.oenoflow.components.machines.hmi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.solbeno.oenoflow.R

class DotIndicatorComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var paint: Paint= Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * null means the state is unknown, and the dot is drawn gray.
     */
    private var isOn: Boolean? = null

    override fun onDraw(canvas: Canvas) {
        paint.color = getDotColor()

        // The radius is half the width. A 40×20 view draws a circle of radius 20, which is clipped
        // at the top and bottom.
        canvas.drawCircle(width.toFloat() / 2, height.toFloat() / 2, width.toFloat() / 2, paint)
    }

    fun setup(isOn: Boolean?) {
        this.isOn = isOn
        // Triggers onDraw, so the new colour appears on the next frame.
        this.invalidate()
    }

    private fun getDotColor() : Int {
        return when (isOn) {
            true -> ContextCompat.getColor(context, R.color.greenPrimary)
            false ->  ContextCompat.getColor(context, R.color.redPrimary)
            else ->  ContextCompat.getColor(context, R.color.grayPrimary)
        }
    }

}
