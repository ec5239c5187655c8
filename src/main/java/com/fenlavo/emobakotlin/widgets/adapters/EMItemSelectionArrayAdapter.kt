/*
 * Shows each string in a checkable row and reuses row views through a ViewHolder kept in the
 * view's tag. Row and text colors come from the style config, and the override fields take
 * precedence over them. When no style config exists, neither the style colors nor the overrides
 * are applied.
 */
package com.fenlavo.emobakotlin.widgets.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager

class EMItemSelectionArrayAdapter(context: Context,
                                  var data: List<String>,
                                  @LayoutRes val layoutResId: Int = R.layout.item_single_choice)
    : ArrayAdapter<String>(context, layoutResId, data) {

    var overrideBackgroundColor: Int? = null
    var overrideTextColor: Int? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            // The context must be an AppCompatActivity, otherwise this cast throws.
            val inflater = (context as AppCompatActivity).layoutInflater
            view = inflater.inflate(layoutResId, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            // Views passed back in were inflated by this method, so their tag holds a ViewHolder.
            holder = view.tag as ViewHolder
        }

        val item = getItem(position)
        holder.label?.text = item

        EMAppConfigManager.getStyleConfig()?.let {
            view?.setBackgroundColor(it.listRowBackgroundColor)

            overrideBackgroundColor?.let { color ->
                view?.setBackgroundColor(color)
            }
            holder.label?.setTextColor(it.listSectionTextColor)

            overrideTextColor?.let { color ->
                holder.label?.setTextColor(color)
            }

            holder.label?.checkMarkTintList = it.checkBoxColorStateList
        }

        return view!!
    }

    class ViewHolder(v: View) {
        /**
         * Looks up the platform text1 id. If the layout lacks it, label is null and the row shows
         * no text.
         */
        var label: CheckedTextView? = v.findViewById(android.R.id.text1)
    }
}
