/*
 * Converts an ARGB int to lightness, chroma and hue and back, so that colors can be blended in a
 * perceptual space. The int constructor linearizes each channel and maps the result through a 3x3
 * matrix to XYZ. It then scales by the reference white in EMLabConstants and turns the resulting
 * a/b pair into polar chroma and hue. getColor runs the same steps in reverse and clips each
 * channel to 0..255, while alpha is carried along unchanged.
 */
package com.fenlavo.emobakotlin.utils

import android.graphics.Color
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

class EMChromaColor  {
    private val radToDeg = 57.295776f
    private val degToRad = 0.017453292f

    private val labConstants = EMLabConstants()

    var l: Float = 0.toFloat()  // lightness
    var c: Float = 0.toFloat()  // chroma
    var h: Float = 0.toFloat() // hue degrees
    var alpha = 255  // original alpha

    /**
     * Worked values: white gives Y = 1, fy = 1 and l = 100; black gives fy = 4/29 and l = 0; any
     * gray has a = b2 = 0, so c = 0 and h = 0.
     */
    constructor(inputColor: Int) {
        val r = Color.red(inputColor) // [0, 255]
        val g = Color.green(inputColor) // [0, 255]
        val b = Color.blue(inputColor) // [0, 255]

        alpha = Color.alpha(inputColor)

        // Each channel is scaled to 0..1 first, because the curve and matrix below expect
        // fractions rather than 0..255.
        val R = rgbXYZValue(r / 255f)
        val G = rgbXYZValue(g / 255f)
        val B = rgbXYZValue(b / 255f)

        val X = (R * 0.4124564f + G * 0.3575761f + B * 0.1804375f)
        val Y = (R * 0.2126729f + G * 0.7151522f + B * 0.072175f)
        val Z = (R * 0.0193339f + G * 0.119192f + B * 0.9503041f)

        val fy = xyzLabValue(Y / labConstants.Yn)
        val fx = xyzLabValue(X / labConstants.Xn)
        val fz = xyzLabValue(Z / labConstants.Zn)

        val a = 500 * (fx - fy)
        val b2 = 200 * (fy - fz)

        l = 116 * fy - 16
        c = Math.sqrt((a * a + b2 * b2).toDouble()).toFloat()
        // atan2 gives -180..180 degrees; adding 360 and taking the remainder maps that into
        // 0..360, so -90 becomes 270.
        h = ((Math.atan2(b2.toDouble(), a.toDouble()) * radToDeg + 360) % 360).toFloat()
    }

    /**
     * alpha keeps its default of 255 here, and callers set it afterwards when needed.
     */
    constructor(l: Float, c: Float, h: Float) {
        this.l = l
        this.c = c
        this.h = h
    }

    fun getColor(): Int {
        var L = l

        var H = h * degToRad
        var C = this.c

        // Turns hue and chroma back into a/b; a hue outside 0..360 still works because cos and sin
        // wrap around.
        var xis = cos(H) * C
        var yis = sin(H) * C

        var fy = (L + 16) / 116
        var fx = fy + xis / 500
        var fz = fy - yis / 200

        var xLum = labriumXYZ(fx)
        var yLum = labriumXYZ(fy)
        var zLum = labriumXYZ(fz)

        var X = (labConstants.Xn * xLum)
        var Y = (labConstants.Yn * yLum)
        var Z = (labConstants.Zn * zLum)

        var R = xyzRGBValue(X * 3.2404542f - Y * 1.5371385f - Z * 0.4985314f)
        var G = xyzRGBValue(-(X * 0.9692660f) + Y * 1.8760108f + Z * 0.0415560f)
        var B = xyzRGBValue(X * 0.0556434f - Y * 0.2040259f + Z * 1.0572252f)

        // clipRGB bounds out-of-range results, and toInt truncates, so 254.9 becomes 254.
        return Color.argb(alpha, clipRGB(R).toInt(), clipRGB(G).toInt(), clipRGB(B).toInt())
    }

    private fun labriumXYZ(t: Float): Float {
        // Inverse of xyzLabValue: it cubes above 6/29 and uses a straight line below, and the two
        // branches meet at that break point.
        var k = if (t > labConstants.t1) t * t * t else labConstants.t2 * (t - labConstants.t0)
        return k
    }

    private fun clipRGB(num: Float): Float {
        var result = num

        if (result < 0) {
            result = 0f
        } else if (result > 255) {
            result = 255f
        }

        return result
    }

    private fun rgbXYZValue(num: Float): Float {
        val result: Float

        // Piecewise curve: linear division at or below 0.04045, and a 2.4 power above it.
        if (num <= 0.04045f) {
            result = (num / 12.92f)
        } else {
            result = ((num + 0.055f) / 1.055f).toDouble().pow(2.4).toFloat()
        }

        return result
    }

    private fun xyzRGBValue(num: Float): Float {
        val result: Float
        // Inverse of rgbXYZValue's curve; the result is scaled to 0..255 before being returned.
        if (num <= 0.00304f) {
            result = 12.92f * num
        } else {
            result = (1.055f * num.toDouble().pow((1 / 2.4f).toDouble()) - 0.055f).toFloat()
        }

        return result * 255.0f
    }

    private fun xyzLabValue(num: Float): Float {
        val result: Float

        // t3 is t1 cubed, so this switches branch at the point that matches labriumXYZ's t1 break,
        // keeping the two functions exact inverses.
        if (num > labConstants.t3) {
            result = (num.toDouble().pow((1 / 3f).toDouble())).toFloat()
        } else {
            result = ((num / labConstants.t2) + labConstants.t0)
        }

        return result
    }

    inner class EMLabConstants {
        var Kn = 18.0f
        var Xn = 0.950470f
        var Yn = 1.000000f
        var Zn = 1.088830f
        var t0 = 0.137931034f // 4 / 29
        var t1 = 0.206896552f // 6 / 29
        var t2 = 0.12841855f // 3 * t1 * t1
        var t3 = 0.008856452f // t1 * t1 * t1
    }
}
