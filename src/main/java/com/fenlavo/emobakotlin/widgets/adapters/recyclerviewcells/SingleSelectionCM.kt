/*
 * Models one form row that shows a title and a chosen value, and opens a single-choice modal when
 * tapped unless the row is read-only. setupCell fills in the texts, wires the tap and adjusts the
 * layout. styleDidUpdate applies colors, sizes and padding, and unbindCell drops the listener. Two
 * pieces of state travel together: value holds the label that is shown, while getValue and isValid
 * read the preselected item inside the props, and a pick in the modal updates both. setupCell
 * reads value at bind time, so setValue has to be called before the row is bound for the new text
 * to appear.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.selection.single.EMItemSelectionModalFragment
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

/**
 * The placeholder defaults to "Select Item". When singleSelectionProps is null, a tap still adds a
 * modal fragment, but with no props and no selection callback.
 */
class SingleSelectionCM(
    var title: String,
    private var value: String?,
    var placeholder: String? = "Select Item",
    private var singleSelectionProps: SingleSelectionProps? = null,
    private var overrideBackText: String? = null
) : FormRListItemModel(R.layout.item_form_linked_dropdown) {

    var readOnly: Boolean = false

    /**
     * The title doubles as the row's hash, so two rows with the same title report the same hash.
     */
    override fun getHash(): String {
        return title
    }

    fun getValueText(): String? {
        return value
    }

    fun setValue(value: String?) {
        this.value = value
    }

    override fun styleDidUpdate(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?, style: EMStyleConfig) {
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)
            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)
            holder.txtTitle.setTextColor(style.listRowTextLabelColor)
            holder.txtTitle.textSize = style.listRowFontSize
            holder.txtValue.setTextColor(style.listRowTextTitleColor)
            holder.txtValue.textSize = style.listRowFontSize
            // This overrides the color set two lines above: a value that is null or blank after
            // trimming, such as "  ", gets the placeholder color instead.
            holder.txtValue.setTextColor(if (value == null || value.toString().trim { it <= ' ' }.isEmpty()) style.listSectionPlaceholderTextColor else style.listRowTextTitleColor)
        }

        super.styleDidUpdate(holder, position, context, payload, style)
    }

    /**
     * The row is valid only when a preselected item exists and, if that item is a SelectionItem,
     * its id is not -1; any other non-null value passes.
     */
    override fun isValid(): Boolean {
        getValue()?.let {
            if ((it as? SelectionItem)?.id == -1) {
                return false
            }
            return true
        } ?: return false
    }

    fun setInReadOnlyMode(readOnly: Boolean): SingleSelectionCM {
        this.readOnly = readOnly
        return this
    }

    override fun getValue(): Any? {
        return singleSelectionProps?.preselectedItem
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // The listener is cleared first because holders are recycled, so a read-only row does
            // not keep a listener from an earlier binding.
            holder.itemView.setOnClickListener(null)
            holder.txtTitle.text = title
            holder.txtValue.text = if (value == null || value.toString().trim { it <= ' ' }.isEmpty()) placeholder else value
            if (!readOnly) {
                holder.itemView.setOnClickListener {
                    val fragment = EMItemSelectionModalFragment()
                    singleSelectionProps?.let { modalProps ->
                        overrideBackText?.let { fragment.overrideBackText = it }
                        // A fresh props object is built for the modal, so replacing its
                        // itemSelected leaves this cell's props and their original callback
                        // untouched.
                        fragment.singleSelectionProps = SingleSelectionProps(
                            modalProps.title,
                            modalProps.selectionItems,
                            null,
                            modalProps.preselectedItem
                        )
                        // On a pick, the label is stored and the item is recorded as preselected
                        // so getValue and isValid see it. The shown text is then refreshed, and
                        // the pick is forwarded to the caller's own callback.
                        fragment.singleSelectionProps?.itemSelected = { item ->
                            setValue(item.label)
                            singleSelectionProps?.preselectedItem = item
                            holder.txtValue.text = getValueText()
                            modalProps.itemSelected?.invoke(item)
                        }
                    }
                    // The context must be a FragmentActivity, or this cast throws when the row is
                    // tapped.
                    EMFragManager.get(context as FragmentActivity)
                        .addFragment(EMFragManager.modalFragmentContainerId, fragment)
                }
            }
            handleReadonlyUI(holder)
        }
        super.setupCell(holder, position, context, payload)
    }

    private fun handleReadonlyUI(holder: ViewHolder) {
        holder.ivArrow.setVisible(!readOnly)
        var layoutParams = holder.txtValue.layoutParams as RelativeLayout.LayoutParams
        // With the arrow hidden, the value lines up with the parent's end; otherwise it sits just
        // before the arrow.
        if (readOnly) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.removeRule(RelativeLayout.START_OF)
        } else {
            layoutParams = holder.txtValue.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            layoutParams.addRule(RelativeLayout.START_OF, R.id.ivArrow)
        }
        // Assigning the params back makes the view lay itself out again with the changed rules.
        holder.txtValue.layoutParams = layoutParams
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder !is ViewHolder) {
            return
        }
        holder.itemView.setOnClickListener(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setHash(value: String) {
        // not needed
    }

    class ViewHolder(view: View) : FormRListItemModel.ViewHolder(view) {
        var ivArrow: ImageView = view.findViewById(R.id.ivArrow)
        var txtTitle: EMTextView = view.findViewById(R.id.txtTitle)
        var txtValue: EMTextView = view.findViewById(R.id.txtValue)
        var cellContainer: RelativeLayout = view.findViewById(R.id.cellContainer)
    }
}
