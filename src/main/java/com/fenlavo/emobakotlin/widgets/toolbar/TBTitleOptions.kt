package com.fenlavo.emobakotlin.widgets.toolbar

import android.view.View
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager

/**
 * Sets the different title options available for the navigation bar of the current page
 */
class TBTitleOptions @JvmOverloads constructor(
    var textColor: Int?,
    var barColor: Int?,
    var text: String,
    var customView: View? = null,
    var dropdownClickAction: ((Any) -> Any)? = null,
    var titleClickAction: ((Any) -> Any)? = null
) {
    /**
     * If no style config is available, both colors stay null.
     */
    constructor(text: String) : this(
        textColor = null,
        barColor = null,
        text = text
    ) {
        // Sets color based on NavigationBarColor
        EMAppConfigManager.getStyleConfig()?.let {
            // The bar takes the navigation bar color and the text the navigation title color.
            this.barColor = it.navigationBarColor
            this.textColor = it.navigationTitleColor
        }
    }
    // Custom view with a dropdownClickAction handler and no title text
    constructor(textColor: Int?, barColor: Int?, customView: View, dropdownClickAction: ((Any) -> Any)?) : this(textColor, barColor, "", customView, dropdownClickAction)
    // Custom view with white text on a black bar and a dropdownClickAction handler
    constructor(customView: View, dropdownClickAction: ((Any) -> Any)?) : this(textColor = R.color.white, barColor = R.color.black, "", customView = customView, dropdownClickAction = dropdownClickAction)
    // Title text with a titleClickAction handler
    constructor(textColor: Int?, barColor: Int?, text: String, titleClickAction: ((Any) -> Any)?) : this(textColor, barColor, text, null, null, titleClickAction)


}
