/*
 * Holds the visual settings for a dropdown display view, where -1 means "not set" for every value
 * except the alignment and the uniform padding of 15. On construction it copies the paddings and
 * colors from the app-wide style config when that config exists; the background drawable, the
 * arrow icon and the alignment always keep their defaults. Callers may change fields afterwards
 * and hand the object to EMBaseDropdownDisplayViewComponent, which applies only the values that
 * are set.
 */
package com.fenlavo.emobakotlin.widgets.dropdown.component

import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.widgets.dropdown.SimpleAlignment

class DropdownStyleConfig {

    var dropdownViewBackgroundColor: Int = -1

    var dropdownViewBackground = -1

    var dropdownViewSelectedItemTextAlignment: SimpleAlignment = SimpleAlignment.Left

    var dropdownViewPadding = 15

    var dropdownViewPaddingTB = -1

    var dropdownViewPaddingRL = -1

    var dropdownViewSelectedItemTextColor = -1

    var dropdownViewLabelTextColor = -1

    var dropdownViewArrowColor = -1

    var dropdownViewArrowIcon = -1

    var dropdownVeilColor = -1

    /**
     * When styleConfig is null every field keeps its default, so the display view pads by 15 dp on
     * all sides and applies no colors.
     */
    init {
        EMAppConfigManager
            .styleConfig
            ?.let {
                dropdownViewPadding = it.dropdownItemViewPadding.toInt()
                dropdownViewPaddingTB = it.dropdownItemViewPaddingTB.toInt()
                dropdownViewPaddingRL = it.dropdownItemViewPaddingLR.toInt()
                dropdownViewBackgroundColor = it.dropdownViewBackgroundColor
                dropdownViewSelectedItemTextColor = it.dropdownViewTextColor
                dropdownViewLabelTextColor = it.dropdownViewLabelTextColor
                dropdownViewArrowColor = it.dropdownViewArrowColor
                dropdownVeilColor = it.dropdownVeilColor
            }
    }
}
