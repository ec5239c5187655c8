package com.fenlavo.emobakotlin.utils

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.media.ThumbnailUtils
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Size
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.fenlavo.emobakotlin.models.EMSize
import com.fenlavo.emobakotlin.services.models.AttachmentModel
import com.fenlavo.emobakotlin.widgets.controls.EMButton
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

object EMDrawingUtils {

    enum class GradientDirection(val orientation: GradientDrawable.Orientation) {
        topToBottom(GradientDrawable.Orientation.TOP_BOTTOM),
        bottomToTop(GradientDrawable.Orientation.BOTTOM_TOP)
    }

    /**
     * Rounded to the nearest pixel: 5 dp is 5 px at density 1.0 and 15 px at density 3.0.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    /**
     * The display size in pixels.
     */
    fun getDisplayMetrics(context: Context): EMSize {
        val metrics = context.resources.displayMetrics
        return EMSize(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * The layer with the given id of a LayerDrawable, or the drawable itself when it has no layers.
     */
    private fun findLayer(drawable: Drawable?, layerId: Int): Drawable? {
        // mutate() keeps a color change from reaching other drawables that share the same state. A
        // null drawable gives null, and a missing layer id gives null, so the setters then do
        // nothing.
        val layers = drawable?.mutate() as? LayerDrawable ?: return drawable
        return layers.findDrawableByLayerId(layerId)?.mutate()
    }

    fun setDrawableLayerColor(drawable: Drawable?, layerId: Int, color: Int) {
        // Each drawable type keeps its color in a different place. Any other type is tinted
        // instead.
        when (val layer = findLayer(drawable, layerId)) {
            is GradientDrawable -> layer.setColor(color)
            is ShapeDrawable -> layer.paint.color = color
            is ColorDrawable -> layer.color = color
            else -> layer?.setTint(color)
        }
    }

    fun setDrawableLayerRadius(drawable: Drawable?, layerId: Int, radius: Int) {
        (findLayer(drawable, layerId) as? GradientDrawable)?.cornerRadius = radius.toFloat()
    }

    fun setDrawableLayerStroke(drawable: Drawable?, layerId: Int, width: Int, color: Int) {
        (findLayer(drawable, layerId) as? GradientDrawable)?.setStroke(width, color)
    }

    /**
     * A state list for text or tints: the disabled color when the view is disabled, the pressed
     * color while pressed, the normal color otherwise.
     */
    fun makeColorStateListSelector(context: Context, disabledColor: Int, normalColor: Int, pressedColor: Int): ColorStateList {
        // ColorStateList uses the first state set that matches, so disabled wins over pressed. The
        // empty set matches everything and must stay last.
        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            ),
            intArrayOf(disabledColor, pressedColor, normalColor)
        )
    }

    /**
     * Clips a view to a rounded rectangle; the radius is in dp.
     */
    fun getRoundedOutlineProvider(context: Context, radius: Float): ViewOutlineProvider {
        // Converted to pixels once. The outline then follows the view's current size each time it
        // is asked for.
        val radiusPx = radius * context.resources.displayMetrics.density
        return object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
            }
        }
    }

    /**
     * The color with its alpha replaced by the given fraction (0 to 1).
     */
    fun getTransparentColor(color: Int, alpha: Float): Int {
        return EMColorUtils.changeAlpha(color, alpha)
    }

    /**
     * A shadow: the base color fading to transparent over the given number of color stops, in the
     * given direction.
     */
    fun getGradientDrawable(baseColor: Int, direction: GradientDirection, steps: Int): GradientDrawable {
        val baseAlpha = Color.alpha(baseColor) / 255f
        // Alpha falls linearly from the base alpha to 0. Example: steps 3 with an opaque base
        // gives alphas 1, 0.5 and 0. steps must be at least 2, because with 1 the divisor is 0.
        val colors = IntArray(steps) { i ->
            EMColorUtils.changeAlpha(baseColor, baseAlpha * (1f - i / (steps - 1).toFloat()))
        }
        return GradientDrawable(direction.orientation, colors)
    }

    fun styleButton(button: TextView, type: EMButton.ButtonType) {
        val config = EMButton.config
        when (type) {
            EMButton.ButtonType.primary -> {
                button.setBackgroundColor(config.primaryButtonColor)
                button.setTextColor(config.textColor)
            }
            EMButton.ButtonType.alternate -> {
                button.setBackgroundColor(config.alternateButtonColor)
                button.setTextColor(config.textColor)
            }
            EMButton.ButtonType.link -> {
                button.setBackgroundColor(Color.TRANSPARENT)
                button.setTextColor(config.textLinkColor)
            }
            EMButton.ButtonType.disabled -> {
                button.setBackgroundColor(config.disabledButtonColor)
                button.setTextColor(config.disabledButtonTextColor)
                // Only the disabled type turns enabled off. The other types don't turn it back on.
                button.isEnabled = false
            }
        }
    }

    /**
     * A rounded rectangle path; with clampToHalfSize the radii are limited to half the width and
     * height.
     */
    fun roundedRect(rect: RectF, rx: Float, ry: Float, clampToHalfSize: Boolean): Path {
        // Example: a 100x40 rect with rx = ry = 30 gives radii 30 and 20 when clamped.
        val x = if (clampToHalfSize) min(rx, rect.width() / 2) else rx
        val y = if (clampToHalfSize) min(ry, rect.height() / 2) else ry
        return Path().apply { addRoundRect(rect, x, y, Path.Direction.CW) }
    }

    fun resizeDrawable(context: Context, drawable: Drawable, width: Int, height: Int): Drawable {
        // width and height must be positive, or createBitmap throws.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return BitmapDrawable(context.resources, bitmap)
    }

    fun loadBitmapFromView(v: View): Bitmap {
        // The view must be laid out, since a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Blurs the bitmap in place (radius 25, the most one ScriptIntrinsicBlur pass allows).
     */
    fun blurBitmap(context: Context, bitmap: Bitmap) {
        val renderScript = RenderScript.create(context)
        val input = Allocation.createFromBitmap(renderScript, bitmap)
        // The output has the input's type so copyTo can write the result back into the same
        // bitmap.
        val output = Allocation.createTyped(renderScript, input.type)
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setRadius(25f)
        blur.setInput(input)
        blur.forEach(output)
        output.copyTo(bitmap)
        // Each call creates and destroys its own RenderScript context.
        renderScript.destroy()
    }

    fun centerCropBitmap(bitmap: Bitmap, size: Size): Bitmap {
        // Scales, then crops around the center to exactly the given size.
        return ThumbnailUtils.extractThumbnail(bitmap, size.width, size.height)
    }

    fun imageNeedsResize(bitmap: Bitmap, maxSize: EMSize): Boolean {
        return bitmap.width > maxSize.width || bitmap.height > maxSize.height
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit within maxSize.
     */
    fun handleImageSize(bitmap: Bitmap, maxSize: EMSize): Bitmap {
        // Example: 4000x3000 into 1000x1000 gives scale 0.25 and a 1000x750 result.
        val scale = min(maxSize.width / bitmap.width.toFloat(), maxSize.height / bitmap.height.toFloat())
        // Images already within maxSize are returned as they are and are never scaled up.
        if (scale >= 1f) return bitmap
        // toInt truncates, so a side can come out one pixel short.
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
    }

    /**
     * Captures the view into a PNG file in the app's cache folder.
     */
    class ScreenshotHelper(private val activity: Activity, private val view: View, private val fileName: String) {

        val screenShot: AttachmentModel?
            get() {
                val bitmap = loadBitmapFromView(view)
                // If the bitmap can't be stored, the result is null rather than an attachment.
                return store(activity, bitmap, fileName)?.let { AttachmentModel(bitmap, it) }
            }

        companion object {
            /**
             * Writes the bitmap as a PNG; null when it can't be written.
             */
            fun store(context: Context, bitmap: Bitmap, fileName: String = "image-${System.currentTimeMillis()}.png"): File? {
                // The internal cache is used when external storage isn't available.
                val file = File(context.externalCacheDir ?: context.cacheDir, fileName)
                return try {
                    // use closes the stream even if compress throws. PNG is lossless, so the
                    // quality value has no effect.
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    file
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }
}
