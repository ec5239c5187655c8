/*
 * A button that swaps its text label for a loading indicator while work is in progress. On
 * construction it inflates its layout and sets the label from android:text or from a localizer
 * key. It then colours the label and forwards clicks on the label to the button's own click
 * listener. Callers switch between the two states with setLoading and doneLoading.
 */
package com.solbeno.oenoflow.components.loadingbutton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.fenlavo.emobakotlin.utils.setVisible
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.utils.ui.FormControlType
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.databinding.ComponentLoadingButtonBinding
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer

class LoadingButton : RelativeLayout {

    private lateinit var binding: ComponentLoadingButtonBinding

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

    /**
     * Runs once from every constructor. Later steps read binding, so the inflate call must come
     * first.
     */
    private fun init(view: RelativeLayout, context: Context, attrs: AttributeSet?, defStyle: Int) {
        binding = ComponentLoadingButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // Handle android:text first when it references a string resource
        val textAttr = attrs?.getAttributeValue(
            "http://schemas.android.com/apk/res/android",
            "text"
        )
        if (textAttr != null) {
            // A resource reference arrives as "@" plus a numeric id, so "@123" gives 123. Literal
            // text such as "Save" becomes "ave", fails to parse and leaves the label unset.
            val resId = textAttr.substring(1).toIntOrNull() // skip '@'
            if (resId != null) {
                binding.btnText.text = context.getString(resId)
            }
        }

        // Localized text given as a LocalizableKeys name
        attrs?.let { attr ->
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.LoadingButton, defStyle, 0)
            // This runs after android:text, so a valid localizer key overrides the resource text.
            // An unknown name makes valueOf throw, and the catch keeps the earlier text.
            val localizedKey = typedArray.getString(0)
            if (localizedKey != null) {
                try {
                    val key = LocalizableKeys.valueOf(localizedKey)
                    binding.btnText.text = OenoflowLocalizer.shared.stringForLocalizerKey(key)
                } catch (ignored: Exception) {
                    // invalid key string
                }
            }
            // The TypedArray must be recycled once its values have been read.
            typedArray.recycle()
        }

        binding.btnText.setTextColor(
            POUIUtils.FormControls.getColorStateListForFormControlType(
                context,
                FormControlType.UnAuthenticatedButton
            )
        )
        // Callers register their listener on LoadingButton itself, because taps on the inner label
        // are redirected to it through callOnClick.
        binding.btnText.setOnClickListener { callOnClick() }

        binding.loadingView.requestLayout()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the forwarding listener when the view joins the window again.
        binding.btnText.setOnClickListener { callOnClick() }
    }

    override fun onDetachedFromWindow() {
        // Clears the forwarding listener while detached. onAttachedToWindow installs it again.
        binding.btnText.setOnClickListener(null)
        super.onDetachedFromWindow()
    }

    fun setText(text: String) {
        binding.btnText.text = text
    }

    /**
     * Neither method checks the current state, so repeated calls simply reapply the same
     * visibility.
     */
    fun setLoading() {
        binding.btnText.setVisible(false)
        binding.loadingView.showNow()
    }

    fun doneLoading() {
        binding.btnText.setVisible(true)
        binding.loadingView.hide()
    }
}
