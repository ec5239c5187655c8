/*
 * Color helpers for views: per-channel lightening and darkening, hex and rgba() conversion, alpha
 * changes, color and opacity animators, and resource lookup with a fallback. interpolateColors
 * builds a gradient by converting both end colors with EMChromaColor. It steps lightness, chroma,
 * hue and alpha linearly, then converts each step back to ARGB. Hue always takes the shorter way
 * round the circle.
 */
package com.fenlavo.emobakotlin.utils

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import kotlin.math.max
import kotlin.math.min

object EMColorUtils {
    fun lighten(color: Int, fraction: Double): Int {
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)

        // Alpha is kept, and each channel grows by a share of its own value: 100 with fraction 0.5
        // becomes 150, results are capped at 255, and a zero channel stays zero.
        red = lightenColor(red, fraction)
        green = lightenColor(green, fraction)
        blue = lightenColor(blue, fraction)

        return Color.argb(Color.alpha(color), red, green, blue)
    }

    fun darken(color: Int, fraction: Double): Int {
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)

        // A channel of 200 with fraction 0.25 gives 150, and any fraction of 1 or more gives 0.
        red = darkenColor(red, fraction)
        green = darkenColor(green, fraction)
        blue = darkenColor(blue, fraction)

        return Color.argb(Color.alpha(color), red, green, blue)
    }

    private fun darkenColor(color: Int, fraction: Double): Int {
        return max(color - color * fraction, 0.0).toInt()
    }

    private fun lightenColor(color: Int, fraction: Double): Int {
        return min(color + color * fraction, 255.0).toInt()
    }

    fun hexFromIntColor(color: Int): String {
        // There is no zero padding: opaque red gives "ffff0000", but fully transparent red gives
        // "ff0000".
        return Integer.toHexString(color)
    }

    fun interpolateColors(startColor: Int, endColor: Int, steps: Int = 1): List<Int> {
        val result = ArrayList<Int>()
        val ca = EMChromaColor(startColor)
        val cb = EMChromaColor(endColor)
        val aa = ca.h
        val ab = ca.c
        val l1 = ca.l
        val a1 = ca.alpha
        val ba = cb.h
        val bb = cb.c
        val l2 = cb.l
        val a2 = cb.alpha
        for (i in 0 until steps) {
            // With the default steps of 1 only the start color is produced; endpoints are reached
            // only when steps is at least 2.
            val p = if (steps > 1) i / (steps - 1).toFloat() else 0f
            // Picks the shorter hue path: from 350 to 10, aa - ba is 340, which is over 180, so a
            // = 20 and the hue runs 350 to 370, crossing 0 instead of sweeping back through 180.
            val a = if (ba > aa && ba - aa > 180) {
                ba - 360 - aa
            } else if (ba < aa && aa - ba > 180) {
                360 + ba - aa
            } else {
                ba - aa
            }
            // This is the alpha change for the step; it is added to a1 and truncated below.
            val l = p * (a2 - a1)
            // p = 0 reproduces the start values and p = 1 the end values; with steps 5, p runs 0,
            // 0.25, 0.5, 0.75, 1.
            val c = EMChromaColor(p * (l2 - l1) + l1, p * (bb - ab) + ab, aa + p * a)
            c.alpha = (a1 + l).toInt()
            result.add(c.getColor())
        }
        return result
    }

    fun changeAlpha(color: Int, alpha: Float): Int {
        // alpha is a 0..1 fraction, so 0.5 gives 127 after truncation.
        return Color.argb((alpha * 0xFF).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     *@param input: rgba(0, 255, 0, 0.5)
     **/
    fun parseRGBA(input: String): Int? {
        // An input without "(" or ")" makes substring throw. Number-format and index errors in
        // the values are caught, and null is returned.
        val subString = input.substring(input.indexOf("(") + 1, input.indexOf(")"))
        val vals: List<String> = subString.split(",")
        try {
            val r = (vals[0]).trim().toInt()
            val g = (vals[1]).trim().toInt()
            val b = (vals[2]).trim().toInt()
            // The fourth value is a 0..1 fraction that is scaled and truncated, so the sample 0.5
            // gives 127; any values after the fourth are ignored.
            val a: Int = ((vals[3]).trim().toFloat() * 255).toInt()
            return Color.argb(a, r, g, b)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun animateViewColor(v: View, propertyName: String, startColor: Int, endColor: Int, animationDuration: Long = 300) {
        // propertyName must name an int setter on the view; for example, "backgroundColor" reaches
        // setBackgroundColor.
        val colorAnim = ObjectAnimator.ofInt(v, propertyName, startColor, endColor)
        // ArgbEvaluator blends each channel separately, whereas plain int evaluation would
        // interpolate the packed value and pass through unrelated colors.
        colorAnim.setEvaluator(ArgbEvaluator())
        colorAnim.duration = animationDuration
        // A repeat count of 0 means the animation plays once.
        colorAnim.repeatCount = 0
        colorAnim.start()
    }

    fun animateImageOpacity(iv: ImageView, startOpacity: Float, endOpacity: Float, animationDuration: Long = 300) {
        val colorAnim = ObjectAnimator.ofFloat(iv, "alpha", startOpacity, endOpacity)
        colorAnim.duration = animationDuration
        colorAnim.repeatCount = 0
        colorAnim.start()
    }

    fun getSafeColor(context: Context, color: Int): Int {
        var safeColor = color
        try {
            // The same Int is first tried as a color resource id, so a literal color that also
            // happens to be a valid resource id resolves to that resource.
            safeColor = ContextCompat.getColor(context, color)
        } catch (exception: Exception) {
            // not a color resource; fall back to the given value
        }
        return safeColor
    }
}
