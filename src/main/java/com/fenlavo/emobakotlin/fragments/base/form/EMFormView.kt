/*
 * A LinearLayout that hosts a form made of a header container, a footer container and a
 * SimpleRecyclerView between them, and drives an assigned form manager. Assigning formManager
 * makes this view the manager's weak delegate and reloads the form. A reload gives the recycler's
 * adapter and section header to an EMBaseFormItemsManager, schedules onLayoutReady, then asks the
 * manager to update its fields. submitForm asks the manager to validate, then reports the start of
 * a submit, its result or the validation errors to a weakly held delegate. Child references are
 * cleared on detach and looked up again on attach.
 */
package com.fenlavo.emobakotlin.fragments.base.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fenlavo.emobakotlin.R
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.utils.EML
import com.jaychang.srv.SimpleRecyclerView
import java.lang.ref.WeakReference

open class EMFormView : LinearLayout, EMFormViewManagerDelegate {

    private var containerFormHeader: FrameLayout? = null
    private var containerFormFooter: FrameLayout? = null
    private var recyclerView: SimpleRecyclerView? = null

    constructor(context: Context) : super(context){
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        init()
    }

    private fun init(){
        // Because this view is passed as the root, the layout is attached into it, so the returned
        // view is this view and the lookups search its new children.
        val view = View.inflate(context, R.layout.widget_form_view, this)
        containerFormHeader = view.findViewById(R.id.containerFormHeader)
        containerFormFooter = view.findViewById(R.id.containerFormFooter)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    /**
     * The child views are dropped on detach, so every later use goes through safe calls and
     * becomes a no-op until the view is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        containerFormHeader = findViewById(R.id.containerFormHeader)
        containerFormFooter = findViewById(R.id.containerFormFooter)
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        containerFormHeader = null
        containerFormFooter = null
        recyclerView = null
    }

    /**
     * A dividerColor of -1 means the style config's separator color is used instead, and a
     * dividerHeight of 0 hides dividers entirely.
     */
    open var listConfig = EMListControllerFragment.ListConfig()
    /**
     * Held weakly so the view does not keep its controller alive; once the delegate is collected,
     * every callback silently does nothing.
     */
    var delegate : WeakReference<EMFormViewDelegate>? = null

    var formManager: EMFormViewManager? = null
        set(formManager) {
            field = formManager
            // The manager gets a weak reference back to this view, and its formManager(...)
            // callback reloads the form again. Assigning null still runs reloadForm, which then
            // only posts a callback that finds no manager.
            formManager?.delegate = WeakReference(this)
            reloadForm()
        }


    /**
     * Only an EMBaseFormItemsManager receives the adapter and section header; any other manager
     * only gets onLayoutReady. While the view is detached, the adapter passed is null and nothing
     * is posted.
     */
    private fun setupFormManager() {
        (formManager as? EMBaseFormItemsManager)?.adapter = recyclerView?.adapter

        // notify the manager once the list has been laid out
        recyclerView?.post { formManager?.onLayoutReady() }

        if (formManager != null && formManager!!.hasSections) {
            (formManager as? EMBaseFormItemsManager)?.sectionHeaderProvider?.let { recyclerView?.setSectionHeader(it) }
        }
    }

    /**
     * The adapter is wired before updateFormFields runs, so the manager has somewhere to put its
     * fields when it fills them.
     */
    open fun reloadForm(){
        setupFormManager()
        formManager?.updateFormFields()
    }

    override fun formManager(formManager: EMFormViewManager) {
        reloadForm()
    }

    fun submitForm(){
        if(formManager != null){
            // The pair holds validity first and the invalid cells second; if the form is invalid
            // but the list is null, the delegate hears nothing.
            val valid = formManager!!.isValid()
            if(valid.first){
                delegate?.get()?.formDidStartSubmit()
                formManager?.submit { message ->
                    delegate?.get()?.formDidSubmit(withErrors = message)
                }
            }else{
                valid.second?.let { delegate?.get()?.formHasValidationErrors(invalidFields = it) }
            }
        }else{
            EML.logError("EMFormViewController has no form manager")
        }
    }

    fun reloadForStyleChanges(){
        val styleConfig = EMAppConfigManager.styleConfig
        if (styleConfig != null) {
            // For example, a dividerColor of -1 takes styleConfig.listSeparatorColor. With no
            // style config loaded, dividers are left as they are, but the form is still reloaded.
            if (listConfig.dividerColor != -1) {
                setDividerColor(listConfig.dividerColor)
            } else {
                setDividerColor(styleConfig.listSeparatorColor)
            }
        }
        reloadForm()
    }

    private fun setDividerColor(color: Int) {
        if (listConfig.dividerHeight == 0) {
            recyclerView?.hideDivider()
        } else {
            recyclerView?.hideDivider()
            // The current divider is hidden first, then one is shown with the new color,
            // listConfig.dividerHeight and zero margins.
            recyclerView?.showDivider(color, listConfig.dividerHeight, 0, 0, 0, 0)
        }
    }

    fun clearFormHeaderView(){
        containerFormHeader?.removeAllViews()
    }

    fun setContainerFormHeaderView(view : View){
        // Replaces any previous header rather than stacking on it; this does nothing while the
        // view is detached.
        clearFormHeaderView()
        containerFormHeader?.addView(view)
    }

    fun clearFormFooterView(){
        containerFormFooter?.removeAllViews()
    }

    fun setContainerFormFooterView(view : View){
        clearFormFooterView()
        containerFormFooter?.addView(view)
    }

}
