/*
 * Text view that, when inflated from XML, sets its text to the localized string for a
 * LocalizableKeys constant name given in localizedTextKey. In the layout editor the raw key is
 * shown instead.
 */
package com.solbeno.oenoflow.components.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.solbeno.oenoflow.R
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class LocalizedTextView : EMTextView {

    constructor(context: Context) : super(context) {
        init(this, context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(this, context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(this, context, attrs, defStyle)
    }

    /**
     * Only runs the lookup when attrs is present; instances built in code keep the base setup's
     * text.
     */
    override fun setupFromAttrs(view: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        super.setupFromAttrs(view, context, attrs, defStyle)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocalizedTextView, defStyle, 0)
            val textKey = typedArray.getString(R.styleable.LocalizedTextView_localizedTextKey)

            try {
                if (textKey != null) {
                    try {
                        // Check if string is a localization key enum
                        val localizableKey = LocalizableKeys.valueOf(textKey)
                        // If the key matches no constant, the catch keeps the text the base setup
                        // assigned.
                        text = OenoflowLocalizer.shared.stringForLocalizerKey(localizableKey)
                    } catch (e: Exception) {
                        // Not a localization key, leave unchanged
                    }
                }

                // Show the raw key in the layout editor
                if (isInEditMode) {
                    // Overrides even a successful lookup; when no key is set, the text becomes
                    // null.
                    text = textKey
                }
            } finally {
                // Recycled in finally so the typed array is released even if the edit-mode step
                // throws.
                typedArray.recycle()
            }
        }
    }

}
