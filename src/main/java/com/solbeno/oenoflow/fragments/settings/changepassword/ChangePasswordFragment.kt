/*
 * Shows the change-password form with a Save button in the toolbar that runs the form's submit
 * action. When submission starts a loading indicator appears. A form-event observer for the
 * ChangePassword form id later hides it, resets that form and shows a dialog; on success it also
 * goes back. The observer is created in onViewCreated, subscribed in onResume and unsubscribed in
 * onPause, so events are handled only while the screen is resumed.
 */
package com.solbeno.oenoflow.fragments.settings.changepassword

import android.os.Bundle
import android.view.View
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.errors.EMJSError
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.generated.fragments.settings.changepassword.ChangePasswordFragmentGen
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.FormService

class ChangePasswordFragment : ChangePasswordFragmentGen() {

    override val headerTitle: String
        get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordTitle)

    private val saveText: String
        private get() = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonSave)

    /**
     * Stays null until onViewCreated runs; onResume subscribes nothing while it is null.
     */
    private var formEventObserver: FormEventObservable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formEventObserver = object : FormEventObservable(AccountFormId.ChangePassword) {
            override fun onSuccess() {
                doneLoading()
                POUtils.Dialogs.showWarningDialog(context!!, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsSuccessTitle),
                    OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordSuccess))
                // Leaves the screen only when a back action has been set.
                backAction?.invoke(null)
            }

            // Pending and initial events cause no change on screen.
            override fun onPending() {}

            override fun onError(error: EMJSError?) {
                doneLoading()
                // Falls back to the generic error text when either the error or its message is
                // null.
                POUtils.Dialogs.showWarningDialog(context!!, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                    error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage))
            }

            override fun onInitial() {}
        }
        (formManager as? EMBaseFormItemsManager)?.useInlineErrors = false
        (formManager as? EMBaseFormItemsManager)?.setSkipValidation(true)
    }

    override fun onPause() {
        // Unsubscribes before the base pause runs, so no form event reaches this screen while it
        // is paused.
        formQuery.events.unsubscribe(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume, to pair with the unsubscribe in onPause.
        formEventObserver?.let { formQuery.events.subscribe(this, it) }
        FirebaseService.logScreen("ChangePasswordViewController")
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        // msg is put into the localized template with String.format, e.g. template "Check: %s" and
        // msg "Password" gives "Check: Password".
        POUtils.Dialogs.showWarningDialog(context!!, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsTitle),
            String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsMessage), msg))
    }

    override fun setupActionBar() {
        val saveBtn = TBTool(TBOptions.ToolType.TextBtn, saveText, positiveBtnColor,
            submitFormAction
        )

        // The title bar uses the configured navigation colour, or dark gray when the style config
        // or its colour is null.
        setupToolbar(
            TBOptions(
                mutableListOf(backButton),
                mutableListOf(saveBtn),
                TBTitleOptions(R.color.white, EMAppConfigManager.styleConfig?.navigationBarColor ?: R.color.colorDarkGray, headerTitle)
            )
        )
    }

    override fun formDidStartSubmit() {
        super.formDidStartSubmit()
        // Calls the base class first, then shows the indicator that doneLoading hides when a form
        // event arrives.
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
        // Runs on both success and error, so the ChangePassword form is reset after each outcome
        // the observer handles.
        FormService.sharedService.resetForm(AccountFormId.ChangePassword.id)
    }
}
