/*
 * Runs the add-or-edit form for a utility cost tier. The toolbar Save button fires
 * submitFormAction and formDidStartSubmit shows the activity indicator. The outcome then arrives
 * later through a form-event observer for the ManageUtilityCosts form, not from the submit call
 * itself. On success or error the indicator is hidden and that form's state is reset before a
 * dialog appears; success may also refresh sites and then navigates back. The mode field drives
 * both the header title and the success message, and only getInstance switches it to Edit.
 */
package com.solbeno.oenoflow.fragments.settings.utilitycosts.form

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.errors.EMJSError
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.daemons.SessionDaemon
import com.solbeno.oenoflow.fragments.settings.utilitycosts.models.UtilityCostsFormMode
import com.solbeno.oenoflow.generated.fragments.settings.utilitycosts.form.AddCostTierFragmentGen
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.FormService
import com.cyrovel.services.SiteService

class AddCostTierFragment : AddCostTierFragmentGen() {

    /**
     * Chooses the success-alert text; the header title uses a separate when over the same two
     * cases.
     */
    enum class FormMode() {
        Add,
        Edit;

        fun getAlertMessage(): String {
            return when (this) {
                Add -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsAddSuccessMessage)
                Edit -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsEditSuccessMessage)
            }
        }
    }

    /**
     * Null for a fragment not built through getInstance; it is handed as-is to the form manager in
     * onViewCreated.
     */
    private var model: AddCostTierFormModel? = null
    private var mode: FormMode = FormMode.Add
    /**
     * Only SingleSite triggers a site reload after a successful save.
     */
    private var utilityCostsFormMode: UtilityCostsFormMode = UtilityCostsFormMode.Settings
    /**
     * Created in onViewCreated, so onResume skips subscribing while it is still null.
     */
    private var formEventObserver: FormEventObservable? = null

    override val headerTitle: String get() {
        return when (mode) {
            FormMode.Add -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsAddUtilityCost)
            FormMode.Edit -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.utilityCostsEditUtilityCost)
        }
    }

    private val saveText: String
        get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonSave)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! throws if the fragment is not attached when the view is created.
        formManager = AddCostTierFormManager(this.context!!, this.model)
        (formManager as? EMBaseFormItemsManager)?.useInlineErrors = false
        // lets set the list config
        formView?.listConfig = EMListControllerFragment.ListConfig()

        // The subscription is made in onResume and keyed by this fragment so that onPause can
        // remove it; otherwise a result arriving in the background would show dialogs and navigate.
        formEventObserver = object: FormEventObservable(AccountFormId.ManageUtilityCosts) {
            override fun onPending() {}
            override fun onInitial() {}
            // doneLoading runs first so the indicator is gone and the form state is reset before
            // the dialog and navigation.
            override fun onSuccess() {
                doneLoading()
                POUtils.Dialogs.showWarningDialog(
                    this@AddCostTierFragment.context!!,
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsSuccessTitle),
                    mode.getAlertMessage()
                )

                // A site reload needs a company id; with none in the session the reload is
                // silently skipped.
                if (utilityCostsFormMode == UtilityCostsFormMode.SingleSite) {
                    // we need to refresh the sites
                    SessionDaemon.shared.getCompanyId()?.let { companyId ->
                        SiteService.sharedService.getSites(companyId)
                    }
                }

                // Navigates back with a null argument right after showing the dialog.
                backAction?.invoke(null)
            }
            override fun onError(error: EMJSError?) {
                doneLoading()
                // Falls back to the generic error text when the error or its message is null.
                POUtils.Dialogs.showWarningDialog(
                    this@AddCostTierFragment.context!!,
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                    error?.message
                        ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage)
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        formEventObserver?.let { formQuery.events.subscribe(this, it) }
    }

    override fun onPause() {
        formQuery.events.unsubscribe(this)
        super.onPause()
    }

    /**
     * The Save button on the right invokes submitFormAction; the title bar uses dark gray when no
     * navigation bar color is configured.
     */
    override fun setupActionBar() {
        // lets just create a bar button
        val exitBtn = TBTool(
            TBOptions.ToolType.TextBtn,
            this.saveText,
            this.positiveBtnColor,
            this.submitFormAction
        )

        setupToolbar(
            TBOptions(
                mutableListOf(backButton),
                mutableListOf(exitBtn),
                TBTitleOptions(
                    R.color.white,
                    EMAppConfigManager.styleConfig?.navigationBarColor
                        ?: R.color.colorDarkGray,
                    this@AddCostTierFragment.headerTitle
                )
            )
        )
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // An empty msg skips the dialog; otherwise msg fills the format slot of the localized
        // message, e.g. a template with one %s and msg "Rate" shows that text with Rate inserted.
        if(msg.isNotEmpty()) {
            POUtils.Dialogs.showWarningDialog(
                this.context!!,
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsTitle),
                String.format(
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsMessage),
                    msg
                )
            )
        }
    }

    override fun formDidStartSubmit() {
        super.formDidStartSubmit()

        // Only doneLoading hides this indicator again, which happens when the observer receives
        // onSuccess or onError.
        setLoading()
    }

    override fun formDidSubmit(withErrors: String?) {
        super.formDidSubmit(withErrors)
    }

    private fun setLoading() {
        delegate?.showActivityIndicator()
    }

    private fun doneLoading() {
        delegate?.hideActivityIndicator()
        // Runs on both success and error, so the shared ManageUtilityCosts form state is reset
        // after every result.
        FormService.sharedService.resetForm(AccountFormId.ManageUtilityCosts.id)
    }

    companion object {
        /**
         * Always opens in Edit mode with the given model; a fragment made with the plain
         * constructor stays in Add mode with no model.
         */
        fun getInstance(model: AddCostTierFormModel, utilityCostsFormMode: UtilityCostsFormMode): AddCostTierFragment {
            return AddCostTierFragment().also { fragment ->
                fragment.utilityCostsFormMode = utilityCostsFormMode
                fragment.mode = FormMode.Edit
                fragment.model = model
            }
        }
    }
}
