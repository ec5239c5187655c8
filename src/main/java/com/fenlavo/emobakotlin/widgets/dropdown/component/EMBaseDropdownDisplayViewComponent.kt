/*
 * Compound LinearLayout that shows a dropdown's label, the text of the chosen entry and an arrow
 * button. Every constructor inflates the layout into itself and applies the current
 * DropdownStyleConfig, and setDropdownStyleConfig replaces that config and applies it again. As a
 * delegate it receives selection, show and hide events. A selection writes the entry's label into
 * the value text, and show and hide rotate the arrow around the X axis to 180 and back to 0
 * degrees over 300 ms.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.databinding.ComponentDropdownDisplayViewBinding
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.dropdown.component.models.EMBaseDropdownItemDataModel

class EMBaseDropdownDisplayViewComponent : LinearLayout, EMDropdownDisplayViewComponentDelegate {
    private lateinit var binding: ComponentDropdownDisplayViewBinding
    /**
     * Initialized before any constructor body calls init, so setupOverrideStyles always has a
     * config to read.
     */
    private var dropdownStyleConfig = DropdownStyleConfig()
    fun setDropdownStyleConfig(dropdownDisplayStyleConfig: DropdownStyleConfig) {
        dropdownStyleConfig = dropdownDisplayStyleConfig
        setupOverrideStyles()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // attachToParent is true, so the inflated views become children of this layout and binding
        // is ready before any styling runs.
        binding = ComponentDropdownDisplayViewBinding.inflate(LayoutInflater.from(context), this, true)
        updateStyles()
        setupOverrideStyles()
    }

    /**
     * Rerun on every config change; colors, like the icon and padding, are applied only when
     * not -1.
     */
    private fun setupOverrideStyles() {
        if (dropdownStyleConfig.dropdownViewLabelTextColor != -1) {
            binding.txtLabel.setTextColor(dropdownStyleConfig.dropdownViewLabelTextColor)
        }
        if (dropdownStyleConfig.dropdownViewSelectedItemTextColor != -1) {
            binding.txtSelectedItemValue.setTextColor(dropdownStyleConfig.dropdownViewSelectedItemTextColor)
        }
        if (dropdownStyleConfig.dropdownViewArrowIcon != -1) {
            binding.btnDropdownArrow.setImageResource(dropdownStyleConfig.dropdownViewArrowIcon)
        }
        if (dropdownStyleConfig.dropdownViewArrowColor != -1) {
            // SRC_ATOP tints only the icon's opaque pixels, so the arrow keeps its shape and takes
            // the new color.
            binding.btnDropdownArrow.setColorFilter(dropdownStyleConfig.dropdownViewArrowColor, PorterDuff.Mode.SRC_ATOP)
        }
        // Per-axis padding wins only when both TB and RL are set; with TB 8 and RL -1 the uniform
        // padding (15 dp by default) is used, and when that is also -1 the existing padding is
        // left unchanged.
        if (dropdownStyleConfig.dropdownViewPaddingTB != -1 && dropdownStyleConfig.dropdownViewPaddingRL != -1) {
            val pHor = EMDrawingUtils.dpToPx(context, dropdownStyleConfig.dropdownViewPaddingRL)
            val pVer = EMDrawingUtils.dpToPx(context, dropdownStyleConfig.dropdownViewPaddingTB)
            binding.containerDropdownView.setPadding(pHor, pVer, pHor, pVer)
        } else if (dropdownStyleConfig.dropdownViewPadding != -1) {
            val dpToPx = EMDrawingUtils.dpToPx(context, dropdownStyleConfig.dropdownViewPadding)
            binding.containerDropdownView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx)
        }
        // Alignment has no -1 sentinel, so it is always applied, Left by default.
        binding.txtSelectedItemValue.textAlignment = dropdownStyleConfig.dropdownViewSelectedItemTextAlignment.getAlignmentValue()
    }

    private fun updateStyles() {
        EMAppConfigManager.styleConfig
    }

    fun setDropdownLabelText(dropdownLabel: String) {
        binding.txtLabel.text = dropdownLabel
    }

    private fun setSelectedItemText(selectedText: String) {
        binding.txtSelectedItemValue.text = selectedText
    }

    override fun itemSelected(item: EMBaseDropdownItemDataModel) {
        // Only the value text changes; the label set through setDropdownLabelText stays as it was.
        setSelectedItemText(item.label)
    }

    override fun hideCalled() {
        // animate() cancels any running rotation on the same property, so hiding during the show
        // animation turns back from the current angle instead of jumping.
        binding.btnDropdownArrow.animate()?.rotationX(0.0f)?.setDuration(300)?.start()
    }

    override fun showCalled() {
        binding.btnDropdownArrow.animate()?.rotationX(180.0f)?.setDuration(300)?.start()
    }
}
