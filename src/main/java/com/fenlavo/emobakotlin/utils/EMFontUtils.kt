/*
 * Loads font files from the app's assets by family name and style and applies them to TextViews.
 * Each loaded Typeface is kept in a shared map, so a file is read only once. The public
 * setTypeface overloads resolve a name through getTypeface and pass the result to the private
 * overload.
 */
package com.fenlavo.emobakotlin.utils

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

object EMFontUtils {

    private val FONTS = HashMap<String, Typeface>()
    const val ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android"
    var fontExt: String? = null

    /**
     * Builds the asset name from the family plus a style suffix. For example, "Body" with BOLD
     * looks up "Body-Bold" and loads "fonts/Body-Bold.ttf" unless fontExt is set. Unknown styles
     * fall back to -Regular.
     */
    fun getTypeface(context: Context, typefaceName: String, textStyle: Int): Typeface {
        var typefaceName = typefaceName
        typefaceName = typefaceName.intern()
        when (textStyle) {
            Typeface.NORMAL -> typefaceName = typefaceName + "-Regular"
            Typeface.BOLD -> typefaceName = typefaceName + "-Bold"
            Typeface.ITALIC -> typefaceName = typefaceName + "-Italic"
            Typeface.BOLD_ITALIC -> typefaceName = typefaceName + "-BoldItalic"
            else -> typefaceName = typefaceName + "-Regular"
        }

        // The cache key leaves out the extension, so a name that has been loaded once keeps its
        // Typeface even if fontExt changes later.
        var typeface = FONTS[typefaceName]
        val ext = if (fontExt != null) fontExt else ".ttf"
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/$typefaceName$ext")
            FONTS[typefaceName] = typeface
        }

        return typeface!!
    }

    fun setTypeface(view: TextView, typeface: String?) {
        // A null name or a layout-editor preview leaves the view unchanged.
        if (typeface != null && !view.isInEditMode()) {
            val context = view.context
            setTypeface(view, getTypeface(context, typeface, Typeface.NORMAL))
        }
    }

    fun setTypeface(view: TextView, typeface: String?, textStyle: Int) {
        if (typeface != null && !view.isInEditMode()) {
            val context = view.context
            setTypeface(view, getTypeface(context, typeface, textStyle))
        }
    }

    private fun setTypeface(view: TextView, typeface: Typeface) {
        view.paintFlags = view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        view.typeface = typeface
    }

}
