/*
 * Button widget that styles itself from XML attributes. During construction, init reads the
 * EMButton typeface and buttonType attributes, passes the button to EMDrawingUtils.styleButton
 * with the matching ButtonType, then applies the typeface through EMFontUtils. Buttons built in
 * code without attributes get neither step. A companion ButtonConfig holds colours shared across
 * every instance, and setTypeface changes the font after construction.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMFontUtils

open class EMButton : androidx.appcompat.widget.AppCompatButton {
    /**
     * Declaration order matters: the buttonType XML integer is used as an index into values(), so
     * 0 selects primary, 1 alternate, 2 link and 3 disabled.
     */
    enum class ButtonType {
        primary,
        alternate,
        link,
        disabled
    }

    companion object {
        /**
         * A single mutable ButtonConfig held by the companion, so reassigning it or changing its
         * fields affects every EMButton in the process; this class itself never reads it.
         */
        var config = ButtonConfig()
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

    fun init(view: TextView, context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.EMButton, defStyle, 0
            )

            val customTypeface = a.getString(R.styleable.EMButton_typeface)
            // -1 marks the attribute as absent; any other value is used directly as an ordinal.
            val buttonType = a.getInt(R.styleable.EMButton_buttonType, -1)
            // Both values are copied out before recycle, since the TypedArray must not be read
            // after it is returned.
            a.recycle()
            if (buttonType != -1) {
                EMDrawingUtils.styleButton(this, ButtonType.values()[buttonType])
            }
            EMFontUtils.setTypeface(view, customTypeface)
        }
    }

    class ButtonConfig(
        var primaryButtonColor: Int = Color.WHITE,
        var alternateButtonColor: Int = Color.WHITE,
        var disabledButtonColor: Int = Color.GRAY,
        var textLinkColor: Int = Color.WHITE,
        var textColor: Int = Color.WHITE,
        var disabledButtonTextColor: Int = Color.WHITE
    )

    fun setTypeface(typeface: String) {
        EMFontUtils.setTypeface(this, typeface)
    }

    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }
}
