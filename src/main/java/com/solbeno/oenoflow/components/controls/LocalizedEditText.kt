/*
 * Edit text that, when inflated from XML, replaces its friendly field name and hint with localized
 * strings whenever those attributes hold a LocalizableKeys constant name. Each constructor hands
 * itself to the inherited init along with whatever attrs it received.
 */
package com.solbeno.oenoflow.components.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.R
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class LocalizedEditText : EMEditText {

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
     * Does nothing beyond the base setup when attrs is null, so instances created in code get no
     * localization.
     */
    override fun setupFromAttrs(view: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        super.setupFromAttrs(view, context, attrs, defStyle)

        attrs?.let {
            // The hint key is read before the try, but the finally block still recycles the typed
            // array.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocalizedEditText, defStyle, 0)
            val hintKey = typedArray.getString(R.styleable.LocalizedEditText_localizedHintKey)
            try {
                val keys = typedArray.getString(R.styleable.LocalizedEditText_emFriendlyFieldName)
                if (keys != null) {
                    try {
                        // valueOf throws when the text is not an exact constant name; the catch
                        // keeps whatever the base setup assigned.
                        val localizableKey = LocalizableKeys.valueOf(keys)
                        friendlyFieldName = OenoflowLocalizer.shared.stringForLocalizerKey(localizableKey)
                    } catch (e: Exception) {
                        // Not a localization key, leave unchanged
                    }
                }
                if (hintKey != null) {
                    try {
                        // An unmatched hint key leaves the hint from the base setup in place.
                        val localizableKey = LocalizableKeys.valueOf(hintKey)
                        hint = OenoflowLocalizer.shared.stringForLocalizerKey(localizableKey)
                    } catch (e: Exception) {
                        // Not a localization key, leave unchanged
                    }
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

}
