/*
 * Image view that sets its content description to a localized string when the layout gives a
 * LocalizableKeys constant name in localizedContentDescriptionKey.
 */
package com.solbeno.oenoflow.components.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.solbeno.oenoflow.R
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class LocalizedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Runs from the init block; with null attrs it does nothing, so the view keeps its default
     * description.
     */
    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LocalizedImageView, defStyle, 0)
            val imageKey = typedArray.getString(R.styleable.LocalizedImageView_localizedContentDescriptionKey)

            try {
                if (imageKey != null) {
                    try {
                        // A name that matches no constant throws, and the catch keeps the
                        // description set by the base constructor.
                        val localizableKey = LocalizableKeys.valueOf(imageKey)
                        contentDescription = OenoflowLocalizer.shared.stringForLocalizerKey(localizableKey)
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
