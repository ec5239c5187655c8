/*
 * ArrayAdapter for a spinner that applies one typeface to every row and can treat item 0 as a
 * placeholder. It also serves as the spinner's item-selected listener, recording the chosen
 * position, which isValid checks against the placeholder. In the closed view, the placeholder
 * shows the error icon and real choices show the valid icon. In the drop-down list the placeholder
 * row is collapsed to zero height and hidden.
 */
package com.fenlavo.emobakotlin.widgets.controls

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.utils.setVisible

class EMSpinnerAdapter @JvmOverloads constructor(
    context: Context, resource: Int, items: Array<String>,
    typeface: Typeface,
    var usePlaceholder: Boolean = false,
    var errorIconId: Int = -1,
    var validIconId: Int = -1
) : ArrayAdapter<String>(context, resource, items),
    AdapterView.OnItemSelectedListener {

    var typeface: Typeface? = typeface
    /**
     * Icons are drawn as 100-by-100 pixel squares, because setCompoundDrawables needs explicit
     * bounds, unlike the intrinsic-bounds variant.
     */
    private val iconSize = 100
    /**
     * Only onItemSelected updates this, so isValid reflects the spinner only when this adapter is
     * set as its OnItemSelectedListener; it starts at 0, the placeholder.
     */
    private var selectedItemIndex = 0

    val isValid: Boolean
        get() {
            // Always true when usePlaceholder is off, since any choice is then real.
            return !usePlaceholder || selectedItemIndex != 0
        }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        selectedItemIndex = position
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        Log.d("nothing selected", "nothing")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // The row layout passed as resource must contain a TextView with id dropdownTextView, or
        // this cast fails.
        val tv = view.findViewById<View>(R.id.dropdownTextView) as TextView
        tv.typeface = typeface
        if (usePlaceholder && position == 0) {
            if (errorIconId != -1) {
                val drawable = ContextCompat.getDrawable(context, errorIconId)
                drawable?.bounds = Rect(0, 0, iconSize, iconSize)
                tv.setCompoundDrawables(null, null, drawable, null)
            }
        } else {
            if (validIconId != -1) {
                val drawable = ContextCompat.getDrawable(context, validIconId)
                drawable?.bounds = Rect(0, 0, iconSize, iconSize)
                tv.setCompoundDrawables(null, null, drawable, null)
            } else {
                tv.setCompoundDrawables(null, null, null, null)
            }
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored and a fresh row is built each time, so the zero height and hidden
        // state given to the placeholder never carry into a reused row.
        val view = super.getDropDownView(position, null, parent) as TextView
        view.setTypeface(typeface)
        if (usePlaceholder && position == 0) {
            view.height = 0
            view.setVisible(false)
        }
        // Turns off the scroll bar of the drop-down list that holds these rows.
        parent.isVerticalScrollBarEnabled = false
        return view
    }
}
