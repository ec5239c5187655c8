/*
 * Builds a form's list cells from the fields a subclass supplies, checks required fields, and
 * keeps an undo/redo history of model snapshots. fetchData rebuilds the adapter from
 * getFormFields, and onLayoutReady then links neighbouring editable fields. isValid runs
 * handleValidation unless skipValidation is set. history stores copies of the model, and
 * historyCurrIdx marks the current one; undo and redo move that index, restore a copy and refetch,
 * while updateHistory drops any redo branch before appending.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.utils.EML
import com.fenlavo.emobakotlin.widgets.adapters.models.EditableRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import java.lang.ref.WeakReference

abstract class EMBaseFormItemsManager(context: Context, model: Copyable<*>?, useSections: Boolean? = false): EMBaseItemsManager(context), EMFormViewManager, EMFormHistoryHandler {

    // EMFormViewManager variables
    override var model: Copyable<*>? = model
    private var skipValidation = false
    override lateinit var delegate: WeakReference<EMFormViewManagerDelegate>

    // EMFormViewManager extra variables
    var useInlineErrors: Boolean = true
    private var initialModel: Copyable<*>? = null


    // Undo/Redo
    private var historyCurrIdx: Int = -1
    private var history: MutableList<Copyable<*>> = mutableListOf()

    /**
     * Abstract functions to be implemented in final class
     */
    abstract fun getFormFields(): List<RListItemModel>

    /**
     * Override variables
     */
    var errorStringBuilder = {formModel: FormRListItemModel ->
        "${formModel.fieldName}${if (formModel.isRequired && (formModel.getValue() == null || formModel.getValue() == "")) " is required" else " is invalid"}"
    }

    init {
        // Property initializers run before this block, so history already exists here; the first
        // snapshot and initialModel are recorded once, at construction.
        initHistory()
        if (useSections != null) hasSections = useSections
    }

    fun getSkipValidation(): Boolean {
        return skipValidation
    }

    fun setSkipValidation(value: Boolean) {
        skipValidation = value
    }

    override fun fetchData() {
        setListItems(getFormFields(), false)
        adapter?.removeAllCells()
        adapter?.addCells(items)
        adapter?.notifyDataSetChanged()
    }

    private fun handleFormControls(items: List<RListItemCell>) {
        var lastModel: RListItemModel? = null
        items.forEach {
            // Only adjacent editable cells are chained, since lastModel takes every cell's data; a
            // non-editable cell between two fields breaks the next-field link.
            if (lastModel != null && lastModel is EditableRListItemModel && it.data is EditableRListItemModel) {
                (lastModel as EditableRListItemModel).setNextField((it.data as EditableRListItemModel).textField)
            }

            // With inline errors on, the text field's own error display is switched off here.
            if (it.data is EditableRListItemModel && useInlineErrors) {
                (it.data as EditableRListItemModel).textField?.isErrorsEnabled = false
            }

            lastModel = it.data
        }
    }

    override fun onLayoutReady() {
        handleFormControls(items)
    }

    open fun handleValidation(): List<RListItemCell> {
        var invalidCell = mutableListOf<RListItemCell>()
        items.forEach {
            val item = it.data

            // Every pass clears old errors first, so a field that became valid loses its message.
            if (useInlineErrors) {
                (it.data as? FormRListItemModel)?.clearError()
            }

            // Only required fields are checked; an optional field that fails isValid is never
            // reported.
            if (item is FormRListItemModel && item.isRequired && !item.isValid()) {
                invalidCell.add(it)
                if (useInlineErrors) {
                    (it.data as? FormRListItemModel)?.setError(errorStringBuilder(item))
                }
            }
        }
        if (useInlineErrors) {
            adapter?.notifyDataSetChanged()
        }
        return invalidCell
    }

    /**
     * History handling
     */
    override fun undo() {
        // the model is only restored when the index actually moved
        val previousIdx = historyCurrIdx
        // An index of -1 means "at the end". For example, with 3 snapshots and index -1, the index
        // moves to 2 and then to 1, and snapshot 1 is restored.
        if (historyCurrIdx == -1 && history.size > 0) {
            historyCurrIdx = history.size - 1
        }

        if (historyCurrIdx > 0) {
            historyCurrIdx -= 1
        }

        // At index 0 the index does not move, so this check skips the restore and the refetch.
        if (historyCurrIdx != -1 && history.size > historyCurrIdx && historyCurrIdx != previousIdx) {
            model = history[historyCurrIdx].copy()
            fetchData()
            EML.d("undo: [historyCurrIdx:${historyCurrIdx}, history.size:${history.size}]")
        }
    }

    override fun redo() {
        // For example, index 1 of 3 moves to 2 and restores snapshot 2; at the last index nothing
        // happens.
        if (history.size > 0 && historyCurrIdx < history.size - 1) {
            historyCurrIdx++
            if (history.size > historyCurrIdx) {
                model = history[historyCurrIdx].copy()
                fetchData()
                EML.d("redo: [historyCurrIdx:${historyCurrIdx}, history.size:${history.size}]")
            }
        }
    }

    override fun clearHistory() {
        historyCurrIdx = -1
        history.clear()
        // The history restarts from initialModel; the updateHistory call below stores it as
        // snapshot 0.
        model = initialModel
        updateHistory(model)
        fetchData()
    }

    override fun updateHistory(newModel: Copyable<*>?) {
        // Entries after the current index are redo states and are cut off. For example, with 4
        // entries at index 1, the first 2 are kept, the new copy makes 3, and the index becomes 2.
        if (historyCurrIdx != -1 && historyCurrIdx < history.size - 1) {
            history = history.subList(0, historyCurrIdx + 1)
        }
        if (newModel != null) {
            history.add(newModel.copy())
        }

        historyCurrIdx += 1
        // The index always ends on the last entry, even when newModel is null and nothing was
        // added.
        historyCurrIdx = history.size - 1
        EML.d("updateHistory: [historyCurrIdx:${historyCurrIdx}, history.size:${history.size}]")
    }

    override fun retrieveHistory(): List<Copyable<*>> {
        return history
    }

    private fun initHistory() {
        if (history.size == 0) {
            updateHistory(model)
            initialModel = model?.copy()
        }
    }

    /**
     * Delegated functions for final class to use
     */

    override fun updateFormFields() {
        this.fetchData()
    }

    override fun isValid(): Pair<Boolean, List<RListItemCell>> {
        // While skipping is on, the form counts as valid, and no errors are cleared or shown.
        if (skipValidation) {
            return Pair(true, mutableListOf())
        }
        val invalidCell = handleValidation()
        return Pair(invalidCell.isEmpty(), invalidCell)
    }

    override fun submit(didSubmit: (String?) -> Unit) {
        didSubmit("")
    }

    // Override functions
    override fun subscribe() {

    }
    override fun unsubscribe() {
    }
}
