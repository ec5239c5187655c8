/*
 * Image view that overlays a red circular badge showing a notification count. The count and an
 * optional icon size are set through chainable setters that request a redraw. When the count is
 * zero or negative, onDraw paints nothing extra. Otherwise it draws the circle and the centered
 * white count, then lets the image view draw its own drawable.
 */
package com.solbeno.oenoflow.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.solbeno.oenoflow.R

class NotificationBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var notificationCount: Int = 0
    /**
     * Values of zero or below leave the rasterized bitmap at its intrinsic size.
     */
    private var iconDimens: Int = -1
    private var textBounds: Rect = Rect()
    private val textSize = EMDrawingUtils.dpToPx(context, 6).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Rasterizes a drawable resource at its intrinsic size into an ARGB bitmap. When iconDimens is
     * positive, the bitmap is rescaled to an iconDimens square. Below Lollipop, the drawable is
     * wrapped and mutated before drawing.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val wrappedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.wrap(drawable).mutate()
        } else {
            drawable
        }
        val bitmap = Bitmap.createBitmap(
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        wrappedDrawable.setBounds(0, 0, canvas.width, canvas.height)
        wrappedDrawable.draw(canvas)
        return if (iconDimens > 0)
            Bitmap.createScaledBitmap(bitmap, iconDimens, iconDimens, true)
        else bitmap
    }

    override fun onDraw(canvas: Canvas) {
        if (notificationCount <= 0) {
            canvas.drawColor(Color.TRANSPARENT)
            super.onDraw(canvas)
            return
        }

        paint.style = Paint.Style.FILL
        paint.color = Color.TRANSPARENT
        // Only the bitmap's height is read, to place the badge vertically. The bitmap is rebuilt
        // on every draw.
        val bitmap = getBitmapFromVectorDrawable(context, R.drawable.icon_notification_badged_svg)
        val yPos = (height / 2) - (bitmap.height / 2) - 1
        paint.textSize = textSize
        paint.color = Color.RED
        // The radius is a quarter of the canvas width, and the circle touches the right edge. On a
        // 96 px wide canvas, the center is x = 72 with radius 24, and y = yPos + 24.
        val centerX = canvas.width - (canvas.width / 4).toFloat()
        val centerY = (yPos + (canvas.width / 4)).toFloat()
        canvas.drawCircle(centerX, centerY, (canvas.width / 4).toFloat(), paint)
        paint.color = Color.WHITE
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        val text: String = getNotificationCountText()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Centered by shifting left by half the measured text width and moving the baseline down
        // by half its height.
        canvas.drawText(
            text, centerX - (textBounds.width() / 2), centerY + (textBounds.height() / 2), paint
        )
        super.onDraw(canvas)
        // Schedules another draw, so onDraw keeps repeating while the count is positive.
        postInvalidate()
    }

    private fun getNotificationCountText(): String {
        // Counts above 99 show as 99+, so 150 renders as 99+ while 99 renders as 99.
        return if (notificationCount > 99) "99+" else "$notificationCount"
    }

    /**
     * Returns this so calls can chain, as in setIconDimens(size).setNotificationCount(n).
     */
    fun setNotificationCount(notificationCount: Int): NotificationBadgeView {
        this.notificationCount = notificationCount
        invalidate()
        return this
    }

    fun setIconDimens(iconDimens: Int): NotificationBadgeView {
        this.iconDimens = iconDimens
        invalidate()
        return this
    }
}
