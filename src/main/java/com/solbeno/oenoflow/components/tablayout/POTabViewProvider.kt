/*
 * Builds tab views through the base provider and, for POTabViewModel entries whose isEnabled is
 * false, greys the text and icon and makes the view swallow touches.
 */
package com.solbeno.oenoflow.components.tablayout

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewModel
import com.fenlavo.emobakotlin.widgets.tabcontroller.EMTabViewProvider
import com.solbeno.oenoflow.R

/**
 * A custom TabViewProvider
 */
class POTabViewProvider(tabUnselectedColor: Int) : EMTabViewProvider(tabUnselectedColor) {

    override fun createTabView(context: Context, viewModel: EMTabViewModel): View {
        val tabView = super.createTabView(context, viewModel)

        (viewModel as POTabViewModel).let {
            // Enabled models keep the base provider's view unchanged.
            if (!it.isEnabled) {
                val textView = tabView.findViewById<TextView>(R.id.textView)
                val imageView = tabView.findViewById<ImageView>(R.id.imageView)
                val disabledColor = ContextCompat.getColor(context, R.color.tabBarDisabledColor)
                textView.setTextColor(disabledColor)
                // SRC_ATOP tints the icon's drawn pixels with the disabled color while keeping its
                // shape.
                imageView.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP)
                tabView.isEnabled = false

                // event blocker when disabled
                tabView.setOnTouchListener { view, event -> true }
            }
        }

        return tabView
    }

}
