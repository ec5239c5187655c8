/*
 * Text view that picks its font during inflation. It reads the EMTextView typeface attribute and
 * the android textStyle value, then passes both to EMFontUtils. When the companion
 * typefaceOverride is set, it replaces the XML typeface for every view inflated afterward.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMFontUtils

open class EMTextView : androidx.appcompat.widget.AppCompatTextView {
    companion object {
        /**
         * Shared by all instances and read only while attributes are processed, so views created
         * without attributes or already built are not affected.
         */
        var typefaceOverride: String? = null
    }

    constructor(context: Context) : super(context) {
        init(this, context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(this, context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(this, context, attrs, defStyle)
    }

    fun setTypeface(typeface: String) {
        EMFontUtils.setTypeface(this, typeface)
    }

    protected fun init(view: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        setupFromAttrs(view, context, attrs, defStyle)
    }

    /**
     * Called from the constructors, so an override runs before a subclass's own property
     * initialisers.
     */
    open fun setupFromAttrs(view: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.EMTextView, defStyle, 0
            )

            val customTypeface = a.getString(R.styleable.EMTextView_typeface)
            a.recycle()

            val style =
                attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL)

            EMFontUtils.setTypeface(view, typefaceOverride ?: customTypeface, style)
        }
    }
}
