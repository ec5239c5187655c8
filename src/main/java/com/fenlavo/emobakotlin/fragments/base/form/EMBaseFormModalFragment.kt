package com.fenlavo.emobakotlin.fragments.base.form

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.fenlavo.emobakotlin.fragments.base.managers.EMBaseItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.jaychang.srv.SimpleRecyclerView

/**
 * Base form fragment displayed as a modal.
 */
abstract class EMBaseFormModalFragment : EMModalFragment() {

    private var recyclerView: SimpleRecyclerView? = null
    private var bottomContainer: LinearLayout? = null
    var attemptingSubmit: Boolean = false
    var itemsManager: EMBaseItemsManager? = null //Class to handle managing the items in the list
    var hasSections: Boolean = false

    /**
     * Text to display on the negative/positive buttons on the action bar.
     * Defaults to "Close" and "Save" respectively
     */
    var negativeBtnText: String = "Close"
    var positiveBtnText: String = "Save"
    var positiveBtnColor: Int = -1
    var negativeBtnColor: Int = -1

    /**
     * Flag to determine whether to display error messages under the field.
     */
    var useInlineErrors = true
    var layoutResId: Int = R.layout.fragment_modal_form

    /**
     * Referencing validateForm and submitForm from a property initializer is allowed because the
     * lambda only runs on click, after construction has finished.
     */
    @Suppress("LeakingThis")
    var submitFormAction: (Any?) -> Unit = {
        //submit form click action
        val valid: Boolean = validateForm() //validate before attempting form submission
        if (valid && !attemptingSubmit) {
            // attemptingSubmit is never set to true here, so submitForm or its override must set
            // it and call formSubmissionComplete to clear it.
            submitForm()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with a null parent so the layout is attached only through setContentView;
        // activity!! throws if the fragment is detached.
        val contentView = activity!!.layoutInflater.inflate(layoutResId, null, false)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        bottomContainer = contentView.findViewById(R.id.bottomContainer)
        setContentView(contentView)
        //set style
        val styleConfig = EMAppConfigManager.styleConfig
        styleConfig?.let {
            setDividerColor(styleConfig.listSeparatorColor)
        }
        // A fresh manager is created on every view creation, so list state from an earlier view is
        // not kept.
        itemsManager = EMBaseFormModalItemsManager(activity!!)
        (itemsManager as? EMBaseFormModalItemsManager)?.let { manager ->
            manager.modelFetcher = { buildFormModels().toMutableList() }
        }
        // The adapter must be assigned before fetchData so fetched items reach the recycler view.
        itemsManager?.adapter = recyclerView?.adapter
        // hasSections must be set before onViewCreated runs; changing it afterwards has no effect.
        if (hasSections) {
            itemsManager?.sectionHeaderProvider?.let { sectionHeaderProvider ->
                recyclerView?.setSectionHeader(sectionHeaderProvider)
            }
        }
        itemsManager?.fetchData()
        // Posting defers onLayoutReady until the recycler view has been laid out.
        recyclerView?.post {
            itemsManager?.onLayoutReady()
        }
    }

    override fun setupActionBar() {
        val leftTool =
            TBTool(TBOptions.ToolType.TextBtn, negativeBtnText, negativeBtnColor, backAction)
        val rightTool =
            TBTool(TBOptions.ToolType.TextBtn, positiveBtnText, positiveBtnColor, submitFormAction)
        // Falls back to dark gray when no style config has been loaded.
        val navColor = if (EMAppConfigManager.styleConfig != null) {
            EMAppConfigManager.styleConfig!!.navigationBarColor
        } else R.color.colorDarkGray
        setupToolbar(
            TBOptions(
                mutableListOf(leftTool),
                mutableListOf(rightTool),
                TBTitleOptions(R.color.white, navColor, headerTitle)
            )
        )
    }

    override fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        super.setupDefaultStylesFromConfig(styleConfig)
        // Reads the global config rather than the styleConfig parameter, so the divider follows
        // whatever config the manager currently holds.
        val sc = EMAppConfigManager.styleConfig
        sc?.let { setDividerColor(it.listSeparatorColor) }
        // Refetching rebuilds the models through buildFormModels so cells pick up the new styles.
        itemsManager?.fetchData()
    }

    fun setDividerColor(color: Int) {
        recyclerView?.setDividerColor(color)
    }

    /**
     * Adds the provided view to be set at the bottom.
     * Could be a fragment container, another recycler view or any view
     */
    open fun setBottomView(view: View) {
        bottomContainer?.removeAllViews()
        bottomContainer?.addView(view)
    }

    /**
     * Handles form field validation.
     * Returns any invalid fields so custom logic can be carried out.
     */
    open fun validateForm(): Boolean {
        // Runs first so that inline errors are cleared and reset before the summary message is
        // built.
        val invalidFields = handleValidation()
        //if no invalid fields then no error
        if (invalidFields.isEmpty()) return true
        //loop through invalid fields and get their field names
        val errorMsg =
            invalidFields.filter { it.data is FormRListItemModel }
                .joinToString(",\n\n") { cell ->
                    val item = cell.data as FormRListItemModel
                    val msg =
                        //if it is text field and has custom validate callback
                        if (item is TextFieldCM
                            && item.etOptionsBuilder?.customValidationCallback != null
                        ) {
                            val customCallback =
                                item.etOptionsBuilder?.customValidationCallback
                            //perform custom validation
                            if (!customCallback!!.callback(item.getValue()!!)) {
                                // The custom error message is shown as is, appended directly after
                                // fieldName, so it should begin with a space or separator.
                                item.etOptionsBuilder?.customValidationCallbackErrorMessage!!
                            } else ""
                        } else {
                            //standard validation
                            if (!item.isRequired
                                || (item.getValue() != null && item.getValue() != "")
                            ) {
                                " is invalid"
                            } else " is required" //is missing required value
                        }
                    "${item.fieldName}$msg"
                }
        //call validation failed with the error message
        validationFailed(invalidFields, errorMsg)
        // validationFailed is always called before returning false, even when no cell holds a
        // FormRListItemModel and errorMsg is empty.
        return false
    }

    /**
     * Loops through the list items and checks if model is required and see if the value is valid
     */
    open fun handleValidation(): MutableList<RListItemCell> {
        //get list of required fields that are missing or invalid
        val invalidFields: MutableList<RListItemCell> = mutableListOf()
        // With no manager or no items this returns an empty list, so the form counts as valid.
        itemsManager?.items?.forEach { cell ->
            val model = cell.data
            //clear error message
            if (useInlineErrors && cell.data is FormRListItemModel)
                (cell.data as FormRListItemModel).clearError()

            if (model is FormRListItemModel && model.isRequired && !model.isValid()) {
                invalidFields.add(cell)
                //set error message under the field
                if (useInlineErrors && cell.data is FormRListItemModel) {
                    val data = cell.data as FormRListItemModel
                    val msg = if (!data.isRequired || (data.getValue() != null && data.getValue() != "")
                    ) {
                        " is invalid"
                    } else " is required"

                    data.setError(data.fieldName + msg)
                }
            }
        }

        // A full refresh is needed because setError only changes the model, not the bound view.
        if (useInlineErrors) itemsManager?.adapter?.notifyDataSetChanged()
        return invalidFields
    }

    /**
     * When form validation fails, any invalid fields that are missing or whose values are invalid
     * will be passed to this function to handle by custom implementation.
     *
     * @param invalidFields list of recycler view data cells that are invalid and associated view field
     */
    abstract fun validationFailed(invalidFields: List<RListItemCell>, msg: String)

    /**
     * Handle submitting the form from custom logic
     */
    abstract fun submitForm()

    /**
     * This function can be overridden to call "formSubmissionComplete" when receives response
     * for whatever logic is handled in ui when attempting to submit form
     */
    open fun formSubmissionComplete() {
        attemptingSubmit = false
    }

    /**
     * Get title for modal header
     */
    abstract val headerTitle: String

    /**
     * This function must be implemented to populate form items to be displayed in the list
     */
    abstract fun buildFormModels(): List<RListItemModel>

    fun getFormModelForField(position: Int): RListItemModel? {
        return getCMForField(position)?.data
    }

    fun getCMForField(position: Int): RListItemCell? {
        // get throws on an out-of-range position; null only when there is no manager or no items.
        return itemsManager?.dataItems?.get(position)
    }
}
