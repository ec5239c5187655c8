/*
 * Creates each custom tab view: it inflates the tab layout, sets the label and icon, and tints
 * both with the unselected colour. If a style config exists, it also applies the font size, a
 * one-line ellipsized label and the icon padding. Without a style config, those style steps are
 * skipped and the layout's own values stay.
 */
package com.fenlavo.emobakotlin.widgets.tabcontroller

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils

open class EMTabViewProvider(private val tabUnselectedColor: Int) : TabViewCreationDelegate {

    override fun createTabView(context: Context, viewModel: EMTabViewModel) : View{
        // Always inflates R.layout.tab_layout, whatever the tab layout's tabItemLayoutResId holds.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null)
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val textView = view.findViewById<TextView>(R.id.textView)
        // A set resource id wins over the literal label.
        textView.text = viewModel.labelResId?.let { context.getString(it) } ?: viewModel.label
        textView.setTextColor(tabUnselectedColor)
        EMAppConfigManager.getStyleConfig()?.let {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.tabBarFontSize.toFloat())
            textView.setLines(1)
            textView.ellipsize = TextUtils.TruncateAt.END
        }

        val imageView = view.findViewById<ImageView>(R.id.imageView)
        imageView.setColorFilter(tabUnselectedColor)
        imageView.setImageResource(viewModel.iconResId)

        EMAppConfigManager.getStyleConfig()?.tabBarIconPadding?.let {
            // The configured padding is in dp and is converted to pixels, then applied on all four
            // sides.
            val padding = EMDrawingUtils.dpToPx(context,it)
            imageView.setPadding(padding,padding,padding,padding)
        }

        return view
    }
}
