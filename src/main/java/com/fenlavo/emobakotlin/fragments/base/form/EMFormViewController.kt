/*
 * An abstract modal fragment that shows an EMFormView under a toolbar with a negative back button
 * and a positive submit button, and turns validation failures into one readable message. formView
 * is created in onCreate with this fragment as its weak delegate, and it becomes the content view
 * in onViewCreated. A manager assigned before onCreate is stored but never passed to the view,
 * because the setter forwards only to an existing formView. Subclasses provide headerTitle, and
 * the submit and validation callbacks here do nothing, so subclasses override them.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.config.models.EMStyleConfig
import com.fenlavo.emobakotlin.fragments.base.EMModalFragment
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.jaychang.srv.SimpleRecyclerView
import java.lang.ref.WeakReference

abstract class EMFormViewController : EMModalFragment(), EMFormViewDelegate {

    var formView: EMFormView? = null
    var formManager: EMFormViewManager? = null
        set(formManager) {
            field = formManager
            formView?.formManager = formManager
        }

    abstract val headerTitle: String

    var negativeBtnText : String = "Close"
    var positiveBtnText : String = "Save"
    var positiveBtnColor = -1
    var negativeBtnColor = -1
    // @ParamDefault - true
    var shouldPresentFormValidationError = true
    // @ParamDefault - true
    var shouldPresentFormSubmissionError = true
    var formSubmissionErrorTitle : String? = null
    var formSubmissionErrorMessage: String? = null

    private val defaultSubmissionErrorTitle  : String = "Unable to save"
    var formValidationErrorSubtitle : String? = null
    private val defaultValidationErrorSubtitle : String = "Please fix the following errors:"

    /**
     * The listener argument is ignored. The lambda is captured into the toolbar button in
     * setupActionBar, so a replacement must be set before that runs.
     */
    var submitFormAction : (listener : Any?) -> Unit = {
        submitForm()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on the fragment already being attached, since context!! throws otherwise. This
        // formView outlives destroyed views and is set as the content again on each onViewCreated.
        formView = EMFormView(context!!)
        formView!!.delegate = WeakReference(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formView?.let { setContentView(it) }
    }

    override fun onDestroyView() {
        (formManager as? EMBaseFormItemsManager)?.onDestroy()
        formView?.findViewById<SimpleRecyclerView>(R.id.recyclerView)?.removeSectionHeader()
        formView?.findViewById<SimpleRecyclerView>(R.id.recyclerView)?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This also pushes null into formView, whose setter reloads with no manager.
        formManager = null
        super.onDestroy()
    }

    override fun setupDefaultStylesFromConfig(styleConfig: EMStyleConfig) {
        super.setupDefaultStylesFromConfig(styleConfig)
        formView?.reloadForStyleChanges()
    }

            override fun setupActionBar() {
                val negList : MutableList<TBTool> = mutableListOf(TBTool(TBOptions.ToolType.TextBtn, negativeBtnText, negativeBtnColor, backAction))
                val posList : MutableList<TBTool> = mutableListOf(TBTool(TBOptions.ToolType.TextBtn, positiveBtnText, positiveBtnColor, submitFormAction))
                // The title is white on the style config's navigationBarColor, falling back to
                // R.color.colorDarkGray when no style config is loaded.
                setupToolbar(TBOptions(negList, posList, TBTitleOptions(R.color.white, if(EMAppConfigManager.styleConfig != null) EMAppConfigManager.styleConfig!!.navigationBarColor else R.color.colorDarkGray, headerTitle)))
            }

    /**
     * Wrapper for submitting the form.
     */
    fun submitForm() {
        formView?.submitForm()
    }


    override fun formHasValidationErrors(invalidFields: List<RListItemCell>) {
        // Only cells backed by a FormRListItemModel produce a message line; the full list is still
        // passed to validationFailed.
        val invalidTextFields = invalidFields.filter { it.data is FormRListItemModel }

        // Each line is the field name plus a reason, with lines joined by a comma and a blank
        // line. For example, an empty required "Email" and a bad "Age" give "Email is
        // required,\n\nAge is invalid". When a TextFieldCM has a custom callback and a value, a
        // failing check appends its custom message and a passing check appends nothing.
        validationFailed(invalidFields, invalidTextFields.map {
            val model = it.data as FormRListItemModel
            "${model.fieldName}${if(model is TextFieldCM){
                val etOptBuilder = model.etOptionsBuilder
                if(etOptBuilder?.customValidationCallback != null && model.getValue() != null){
                    if(!etOptBuilder.customValidationCallback!!.callback(model.getValue()!!)){
                        " ${etOptBuilder.customValidationCallbackErrorMessage!!}"
                    }else{
                        ""
                    }
                }else{
                    if (model.isRequired && (model.getValue() == null || model.getValue() == "") ) " is required" else " is invalid"
                }
            }else{
                if (model.isRequired && (model.getValue() == null || model.getValue() == "") ) " is required" else " is invalid"
            }}"
        }.joinToString(",\n\n"))

    }

    /**
     * These hooks do nothing here, so subclasses override them to react to submission and to show
     * the validation message.
     */
    override fun formDidStartSubmit() { }

    override fun formDidSubmit(withErrors: String?) { }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
    }


}
