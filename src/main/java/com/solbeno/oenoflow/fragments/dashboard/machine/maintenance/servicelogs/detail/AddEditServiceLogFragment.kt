/*
 * Shows one service log in a form that switches between viewing, adding and editing, and submits
 * or deletes it through shared services. getInstance stores the model and mode before the view
 * exists. onViewCreated then builds the form manager from that model and creates an observer for
 * the ManageServiceLogs form events, which is subscribed only while the fragment is resumed. Each
 * mode change rebuilds the footer and the toolbar, so the right button either submits or turns
 * View into Edit. The loading state begun on submit ends in the observer's success or error
 * callback, or on a second back press.
 */
package com.solbeno.oenoflow.fragments.dashboard.machine.maintenance.servicelogs.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.fragments.base.EMListControllerFragment
import com.fenlavo.emobakotlin.fragments.base.form.EMBaseFormItemsManager
import com.fenlavo.emobakotlin.fragments.base.form.EMFormHistoryHandler
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTool
import com.welsarix.errors.EMJSError
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.daemons.MachinesDaemon
import com.solbeno.oenoflow.databinding.ItemFormDeleteButtonBinding
import com.solbeno.oenoflow.generated.fragments.dashboard.machine.maintenance.servicelogs.detail.AddEditServiceLogFragmentGen
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.ServiceLog
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.FormService
import com.cyrovel.services.ServiceLogService

class AddEditServiceLogFragment: AddEditServiceLogFragmentGen() {

    /**
     * Mode of the form. It picks the title, the toolbar buttons, the delete footer and the success
     * message.
     */
    enum class FormMode {
        View,
        Add,
        Edit;

        val alertMessage: String
            get() {
                // View shares the add success text with Add. Only Edit gets its own message.
                return when (this) {
                    View, Add -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsAddSuccessMessage)
                    Edit -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsEditSuccessMessage)
                }
            }
    }
    companion object {
        fun getInstance(
            mode: FormMode = FormMode.Add,
            serviceLog: ServiceLog? = null
        ): AddEditServiceLogFragment {
            val fragment = AddEditServiceLogFragment()
            // The model is set only when a log is given. Otherwise the form manager is later built
            // with a null model, as for a new entry.
            serviceLog?.let {
                fragment.model = AddEditServiceLogFormModel(serviceLog = it)
            }
            // This assignment runs the mode setter, so the footer and toolbar routines already run
            // here, before onViewCreated.
            fragment.mode = mode
            return fragment
        }
    }

    override val headerTitle: String get() =
        when (mode) {
            FormMode.View -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsViewServiceLog)
            FormMode.Add -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsAddServiceLog)
            FormMode.Edit -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsEditServiceLog)
        }

    /**
     * In View mode the right button reads Edit, because its action switches the mode instead of
     * submitting.
     */
    private val saveText: String
        get() = when (mode) {
            FormMode.View -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonEdit)
            FormMode.Add, FormMode.Edit -> OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonSave)
        }

    /**
     * The setter rebuilds the footer first and then the toolbar, and passes the mode on to the
     * form manager when one exists.
     */
    private var mode: FormMode = FormMode.Add
        set(value) {
            field = value

            updateUIForFormMode()
            setupActionBar()
            (formManager as? AddEditServiceLogFormManager)?.mode = value
        }

    private var model: AddEditServiceLogFormModel? = null
    private var formEventObserver: FormEventObservable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The manager is created only here, so the mode chosen in getInstance is copied into it
        // again on the next line.
        formManager = AddEditServiceLogFormManager(requireContext(), model)
        (formManager as? AddEditServiceLogFormManager)?.mode = mode
        (formManager as? EMBaseFormItemsManager)?.useInlineErrors = false
        formView?.listConfig = EMListControllerFragment.ListConfig()

        // Created once per view but subscribed in onResume and removed in onPause, so events reach
        // the fragment only while it is resumed.
        formEventObserver =
            object : FormEventObservable(AccountFormId.ManageServiceLogs) {
                override fun onPending() { /* no-op */ }

                override fun onInitial() {
                }

                // Clears the loading state and resets the form before the warning. The dialog
                // shows the error's own message, or the generic text when there is none.
                override fun onError(error: EMJSError?) {
                    doneLoading()
                    POUtils.Dialogs.showWarningDialog(
                        context!!,
                        OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                        error?.message  ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage)
                    )
                }

                override fun onSuccess() {
                    doneLoading()
                    // After a delete, the add or edit success dialog is skipped. In both cases the
                    // fragment then leaves through backAction.
                    if (!requestedDelete) {
                        POUtils.Dialogs.showWarningDialog(context!!, OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsSuccessTitle),  mode.alertMessage)
                    }

                    backAction?.invoke(null)
                }
            }
    }

    /**
     * Assigned only when the mode becomes Edit.
     */
    private lateinit var binding: ItemFormDeleteButtonBinding
    private fun updateUIForFormMode() {
        // The footer is cleared on every call, so repeated switches into Edit do not stack delete
        // buttons. View and Add end with no footer.
        formView?.clearFormFooterView()

        when (mode) {
            FormMode.View, FormMode.Add -> { /* no-op */ }

            FormMode.Edit -> {
                binding = ItemFormDeleteButtonBinding.inflate(LayoutInflater.from(context))
                binding.btnDelete.setText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsDeleteButton))
                binding.btnDelete.setOnClickListener { handlePromptToDelete() }
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                layoutParams.topMargin = EMDrawingUtils.dpToPx(requireContext(), 20)
                // Gives the button the same 20 dp gap below as above.
                layoutParams.bottomMargin = layoutParams.topMargin
                binding.btnDelete.layoutParams = layoutParams
                formView?.setContainerFormFooterView(binding.root)

            }
        }

    }

    /**
     * Read by onSuccess to tell a delete apart from a save. It is set only after removeServiceLog
     * has been called.
     */
    private var requestedDelete = false
    private fun handlePromptToDelete() {
        POUtils.Dialogs.showDeleteConfirmationDialog(
            context = requireContext(),
            title = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonDelete),
            message =  OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsConfirmDeleteMessage),
            confirmBtnText = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsDeleteButton),
            confirmCallback = { handleDelete() },
            cancelCallback = {}
        )
    }

    private fun handleDelete() {
        // With no active machine, the method returns, nothing is removed and requestedDelete stays
        // false.
        val machineId = MachinesDaemon.shared.activeMachineId ?: return
        model?.let {
            // A missing id is sent as an empty string. Every other field is force-unwrapped, so a
            // model lacking any of them throws before the request. The modified fields are always
            // sent as null.
            ServiceLogService.sharedService.removeServiceLog(machineId, ServiceLog(
                id = it.id ?: "",
                machineId = it.machineId!!,
                category = it.category!!,
                text = it.text!!,
                createdBy = it.createdBy!!,
                createdTime = it.createdTime!!,
                isCustomer = it.isCustomer,
                modifiedBy = null,
                modifiedTime = null
            ))
            requestedDelete = true
        }
    }

    override fun onPause() {
        // Pairs with the subscribe call in onResume.
        formQuery.events.unsubscribe(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        formEventObserver?.let { formQuery.events.subscribe(this, it) }
        // Logs the screen to analytics under this fixed name.
        FirebaseService.logScreen("ServiceLogDetailsViewController")
    }

    override fun setupActionBar() {
        val optionsList = mutableListOf<TBTool>()
        // One action covers both roles. In Add or Edit it submits the form, and in View it only
        // changes the mode.
        val positiveButton = TBTool(
            type = TBOptions.ToolType.TextBtn,
            buttonText = saveText,
            color = positiveBtnColor,
            action = {
                when (mode) {
                    FormMode.Add, FormMode.Edit -> {
                        submitFormAction(it)
                    }
                    // Setting the mode rebuilds the toolbar, so the button becomes Save and the
                    // left button becomes Cancel.
                    FormMode.View -> { mode = FormMode.Edit }
                }
            }
        )
        // Only Edit replaces the back button. Its Cancel returns to View and clears the form
        // manager's edit history when it supports one.
        val leftBackButton = when (mode) {
            FormMode.View -> backButton
            FormMode.Add -> backButton
            FormMode.Edit -> TBTool(
                type = TBOptions.ToolType.TextBtn,
                buttonText = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonCancel),
                color = positiveBtnColor,
                action = {
                    mode = FormMode.View
                    (formManager as? EMFormHistoryHandler)?.clearHistory()
                }
            )
        }

        // Falls back to dark gray when the style config gives no navigation bar color.
        val navigationBarColor: Int = EMAppConfigManager.styleConfig?.navigationBarColor ?: R.color.colorDarkGray

        // The save or edit button appears only for an editable model or in Add mode. For example,
        // a log with isEditable false opened in View gets no Edit button.
        if (model?.isEditable == true) {
            optionsList.add(positiveButton)
        } else if (mode == FormMode.Add) {
            optionsList.add(positiveButton)
        }

        setupToolbar(
            options = TBOptions(
                leftOptions = mutableListOf(leftBackButton),
                rightOptions = optionsList,
                titleOptions = TBTitleOptions(
                    textColor = R.color.white,
                    barColor = navigationBarColor,
                    text = headerTitle
                )
            )
        )
    }

    /**
     * Apart from checking it is not empty, the message text is ignored. The dialog always names
     * the description field as the invalid one.
     */
    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        if (msg.isNotEmpty()) {
            val errorField = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.maintenanceServiceLogsDescriptionRequiredValidationMessage)
            POUtils.Dialogs.showWarningDialog(
                requireContext(),
                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsTitle),
                String.format(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.validationInvalidFieldsMessage), errorField)
            )
        }
    }

    /**
     * Marks the form as loading once submission starts. The flag is cleared again in doneLoading.
     */
    override fun formDidStartSubmit() {
        super.formDidStartSubmit()
        setLoading()
    }

    /**
     * Adds nothing to the base behavior.
     */
    override fun formDidSubmit(withErrors: String?) {
        super.formDidSubmit(withErrors)
    }

    /**
     * While true, back presses are handled by the double-press rule below instead of the base
     * class.
     */
    private var formIsLoading = false
    private fun setLoading() {
        formIsLoading = true
        delegate?.showActivityIndicator()
    }

    private var hasAttemptedToExit = false
    /**
     * While a request runs, the first press only shows a toast and consumes the event. A later
     * press stops the loading state and leaves through backAction. Both cases return true.
     */
    override fun onBackPressed(): Boolean {
        if (!formIsLoading) {
            return super.onBackPressed()
        }

        if (!hasAttemptedToExit) {
            hasAttemptedToExit = true
            Toast.makeText(context, "Press again to cancel request", Toast.LENGTH_LONG).show()
        } else {
            doneLoading()
            backAction?.invoke(null)
        }
        return true
    }

    /**
     * Also resets the ManageServiceLogs form state in FormService, so the next submit starts from
     * a fresh form.
     */
    private fun doneLoading() {
        formIsLoading = false
        delegate?.hideActivityIndicator()
        FormService.sharedService.resetForm(AccountFormId.ManageServiceLogs.id)
    }
}
