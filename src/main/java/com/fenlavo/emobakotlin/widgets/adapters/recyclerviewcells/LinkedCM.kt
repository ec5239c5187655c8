/*
 * A list row model that shows a title with an optional leading image, an arrow and an optional
 * separator, and forwards taps on the row to a listener. onCreateViewHolder wraps the inflated
 * item_form_linked view in ViewHolder, and setupCell binds the row's data. While binding,
 * setupCell first applies the global style through styleDidUpdate and then applies the per-item
 * colour overrides, so the overrides take precedence. unbindCell removes the click listener. The
 * override setters return the model itself, so they can be chained after construction.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.OnRListItemTappedListener
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

class LinkedCM(val title: String,
               val onItemClickListener: OnRListItemTappedListener? = null,
               val useSeparator: Boolean = false) : RListItemModel(R.layout.item_form_linked) {

    /**
     * The image id can only be set through this constructor, because the primary constructor has
     * no parameter for it.
     */
    constructor(model: LinkedCMModel) : this(model.title, model.onItemClickListener, model.useSeparator) {
        imageResId = model.imageResId
    }

    private var imageResId: Int? = null
    var overrideTextColor: Int? = null
    var overrideArrowColor: Int? = null

    /**
     * The JvmName annotations are needed because these chainable setters would otherwise compile
     * to the same JVM signature as the generated property setters.
     */
    @JvmName("setOverrideTextColor_2")
    fun setOverrideTextColor(value: Int?): LinkedCM {
        overrideTextColor = value
        return this
    }

    @JvmName("setOverrideArrowColor_2")
    fun setOverrideArrowColor(value: Int?): LinkedCM {
        overrideArrowColor = value
        return this
    }

    // The hash is always the title; assigned values are ignored.
    override fun getHash(): String = title
    override fun setHash(value: String) {}

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)

            // listPadding is given in dp and converted to pixels, and the same value is applied on
            // all four sides.
            val padding: Int = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtTitle.setTextColor(style.listSectionTextColor)
            holder.txtTitle.textSize = style.listRowFontSize

            holder.separator.setBackgroundColor(style.listSeparatorColor)
        }
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Removes any listener left on this reused holder by an earlier binding.
            holder.cellContainer.setOnClickListener(null)

            holder.txtTitle.text = title
            // Clearing the drawables first stops a reused row without imageResId from still
            // showing another item's icon.
            holder.txtTitle.setCompoundDrawables(null, null, null, null)

            imageResId?.let { resId ->
                val drawable = ContextCompat.getDrawable(context, resId)
                // setCompoundDrawables does not size the drawable, so explicit bounds are set
                // here; the icon is 50x50 pixels with 8 pixels between it and the text.
                drawable?.setBounds(0, 0, 50, 50)
                holder.txtTitle.setCompoundDrawables(drawable, null, null, null)
                holder.txtTitle.compoundDrawablePadding = 8
            }

            // The listener receives the position captured at bind time and null as its second
            // argument.
            holder.cellContainer.setOnClickListener { onItemClickListener?.itemTapped(position, null) }

            // The style is applied only when a style config is present; otherwise the layout's own
            // colours and sizes remain.
            EMAppConfigManager.styleConfig?.let {
                styleDidUpdate(holder, position, context, payload, it)
            }

            // This runs after styleDidUpdate so that it replaces the style's text colour. The
            // stored value is a colour resource id that is resolved through ContextCompat, not a
            // raw colour.
            overrideTextColor?.let {
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, it))
            }

            overrideArrowColor?.let {
                holder.ivArrow.setColorFilter(ContextCompat.getColor(context, it))
            }

            holder.separator.setVisible(useSeparator)
        }
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.cellContainer.setOnClickListener(null)
        }
    }

    /**
     * Carries the same constructor arguments as LinkedCM and adds imageResId.
     */
    class LinkedCMModel(val title: String, val imageResId: Int? = null, val onItemClickListener: OnRListItemTappedListener? = null, val useSeparator: Boolean = false)

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    class ViewHolder(v: View) : SimpleViewHolder(v) {
        lateinit var ivArrow : ImageView

        lateinit var txtTitle : EMTextView

        lateinit var separator : View

        lateinit var cellContainer : RelativeLayout

        /**
         * The child views are looked up once for each holder and reused on every binding.
         */
        init {
            ivArrow = v.findViewById(R.id.ivArrow)
            txtTitle = v.findViewById(R.id.txtTitle)
            separator = v.findViewById(R.id.separator)
            cellContainer = v.findViewById(R.id.cellContainer)
        }
    }
}
