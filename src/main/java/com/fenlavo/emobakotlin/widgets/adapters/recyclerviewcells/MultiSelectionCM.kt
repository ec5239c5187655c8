/*
 * Backs a form list cell that shows a title and a comma-joined summary of chosen items, and opens
 * a modal multi-selection fragment when tapped. setupCell binds the text and the tap handler,
 * styleDidUpdate applies colours, padding and the disabled look, and unbindCell drops the handler.
 * When the modal reports a choice, the handler writes the joined text into value, stores the
 * choice in the shared props' preselectedItems and forwards it to the caller's callback. Validity
 * and getValue both read from those preselected items rather than from the displayed string.
 */
package com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.selection.multi.EMItemMultiSelectionModalFragment
import com.fenlavo.emobakotlin.fragments.base.selection.multi.models.MultiSelectionProps
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMColorUtils
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.setVisible
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.controls.EMTextView
import com.jaychang.srv.SimpleViewHolder

/**
 * value is only the text shown in the cell, and placeholder replaces it when it is null or blank.
 */
class MultiSelectionCM(
    var title: String,
    var value: String?,
    var placeholder: String? = "Select Items",
    private var multiSelectionProps: MultiSelectionProps? = null,
    private var valueTextOverrideColor : Int? = null
) : FormRListItemModel(R.layout.item_form_linked_dropdown) {
    /**
     * Read in setupCell, so a change shows only after the cell is bound again.
     */
    var readOnly = false

    private var isValid = false
    private var isEnabled: Boolean = true

    override fun setValid(valid: Boolean) {
        isValid = valid
    }

    /**
     * Returns this so it can be chained, and takes effect at the next bind or style pass.
     */
    fun setIsEnabled(enabled: Boolean): MultiSelectionCM {
        this.isEnabled = enabled
        return this
    }

    fun setInReadOnlyMode(readOnly: Boolean): MultiSelectionCM {
        this.readOnly = readOnly
        return this
    }

    /**
     * The title is the identity, so two cells with the same title share a hash, and setHash below
     * ignores its input.
     */
    override fun getHash(): String = title

    override fun styleDidUpdate(
        holder: SimpleViewHolder,
        position: Int,
        context: Context,
        payload: Any?,
        style: EMStyleConfig
    ) {
        if (holder is ViewHolder) {
            holder.itemView.setBackgroundColor(style.listRowBackgroundColor)

            val padding = EMDrawingUtils.dpToPx(context, style.listPadding)
            holder.cellContainer.setPadding(padding, padding, padding, padding)

            holder.txtTitle.setTextColor(style.listRowTextTitleColor)
            holder.txtTitle.setTextSize(style.listRowFontSize)
            holder.txtValue.setTextSize(style.listRowFontSize)

            // Trimming drops every char up to ' ', so a value of "  " counts as empty and gets the
            // placeholder colour, matching the placeholder text chosen in setupCell.
            holder.txtValue.setTextColor(if (value?.trim { it <= ' ' }.isNullOrEmpty()) style.listSectionPlaceholderTextColor else style.listRowTextTitleColor)

            // The value is treated as a colour resource id, resolved here, and it replaces the
            // colour above; the disabled branch below still overrides it.
            valueTextOverrideColor?.let {
                holder.txtValue.setTextColor(ContextCompat.getColor(context, valueTextOverrideColor!!))
            }

            // A disabled cell draws both texts in the section text colour at half alpha.
            if (!isEnabled) {
                holder.txtTitle.setTextColor(
                        EMColorUtils.changeAlpha(
                                style.listSectionTextColor,
                                0.5f
                        )
                )
                holder.txtValue.setTextColor(
                        EMColorUtils.changeAlpha(
                                style.listSectionTextColor,
                                0.5f
                        )
                )
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColorDisabled)
                holder.txtValue.isEnabled = false
            } else {
                holder.cellContainer.setBackgroundColor(style.listRowBackgroundColor)
                holder.txtValue.isEnabled = true
            }
        }
        super.styleDidUpdate(holder, position, context, payload, style)
    }

    override fun isValid(): Boolean {
        // For example, null gives false, a SelectionItem with id -1 gives false, an empty list
        // gives false and a list of two gives true.
        return when (getValue()) {
            null -> false
            is SelectionItem -> ((getValue() as SelectionItem).id != -1)
            is List<*> -> (getValue() as List<*>).isNotEmpty()
            else -> true
        }
    }

    /**
     * Returns the preselected items from the props, not the value string, and gives null when no
     * props were passed.
     */
    override fun getValue(): Any? {
        return this.multiSelectionProps?.preselectedItems
    }

    override fun setupCell(holder: SimpleViewHolder, position: Int, context: Context, payload: Any?) {
        if (holder is ViewHolder) {
            // Holders are recycled, so the old handler is cleared first; read-only cells then stay
            // without one.
            holder.itemView.setOnClickListener(null)

            holder.txtTitle.text = title
            holder.txtValue.text = if (value?.trim { it <= ' ' }.isNullOrEmpty()) placeholder else value

            if (!readOnly) {
                holder.itemView.setOnClickListener {
                    if (isEnabled) {
                        // A new modal fragment is built on each tap.
                        val v = EMItemMultiSelectionModalFragment()

                        multiSelectionProps?.let {
                            // Gives the modal its own props with null in the third slot, so its
                            // callback, set below, does not replace the caller's.
                            v.multiSelectionProps = MultiSelectionProps(
                                it.title,
                                it.selectionItems,
                                null,
                                it.preselectedItems
                            )

                            // Choosing [a, b] sets value to "a, b", saves the list so the next
                            // opening and isValid see it, updates the text without a rebind and
                            // then calls the caller's callback.
                            v.multiSelectionProps?.let { props ->
                                props.itemsSelected = { selectedId ->
                                    value = selectedId.joinToString(", ")
                                    multiSelectionProps?.preselectedItems = selectedId

                                    holder.txtValue.text = value
                                    it.itemsSelected?.invoke(selectedId)
                                }
                            }
                        }

                        // Casts the context to FragmentActivity, so binding with any other context
                        // throws on tap.
                        EMFragManager.get(context as FragmentActivity).addFragment(
                                EMFragManager.modalFragmentContainerId,
                                v
                        )
                    }
                }
            }
            // Runs on every bind, because a recycled view may carry the other layout.
            handleReadonlyUI(holder)
        }
        super.setupCell(holder, position, context, payload)
    }

    private fun handleReadonlyUI(holder: ViewHolder) {
        holder.ivArrow.setVisible(!readOnly)

        val lp = holder.txtValue.layoutParams as RelativeLayout.LayoutParams
        // With the arrow hidden, the value is pinned to the parent's end; otherwise it sits just
        // before the arrow.
        if (readOnly) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_END)
            lp.removeRule(RelativeLayout.START_OF)
        } else {
            (holder.txtValue.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_END)
            (holder.txtValue.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.START_OF, R.id.ivArrow)
        }
        // Both branches change the same params object, and setting it again makes the view lay out
        // anew.
        holder.txtValue.layoutParams = lp
    }

    override fun unbindCell(holder: SimpleViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): SimpleViewHolder {
        return ViewHolder(cellView)
    }

    override fun setHash(value: String) {
    }

    /**
     * Looks the child views up once per holder so binds reuse them.
     */
    class ViewHolder(v: View) : FormRListItemModel.ViewHolder(v) {
        var ivArrow: ImageView = v.findViewById(R.id.ivArrow)
        var txtTitle: EMTextView = v.findViewById(R.id.txtTitle)
        var txtValue: EMTextView = v.findViewById(R.id.txtValue)
        var cellContainer: RelativeLayout = v.findViewById(R.id.cellContainer)
    }
}
