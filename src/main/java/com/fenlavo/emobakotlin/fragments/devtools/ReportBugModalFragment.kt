/*
 * Builds a bug-report form (title, priority, description) with an attachments strip seeded from
 * the optional screenshot, and posts it to the bug-report REST service. buildFormModels creates a
 * fresh EMBugRequestModel, and the field listeners write into it as the user types or picks.
 * submitForm hands that model to submitTicket, which sends the parts on a new thread and handles
 * the reply on the main thread. The isSubmitting flag, the stored Disposable and endSubmitting
 * keep one request in flight and hide the loading indicators on success, error or destroy. A
 * screenshot must be set before buildFormModels runs to appear as an attachment.
 */
package com.fenlavo.emobakotlin.fragments.devtools

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.services.BugReportRestService
import com.fenlavo.emobakotlin.services.models.AttachmentModel
import com.fenlavo.emobakotlin.services.models.EMBugPriority
import com.fenlavo.emobakotlin.services.models.EMBugRequestModel
import com.fenlavo.emobakotlin.fragments.base.selection.single.models.SingleSelectionProps
import com.fenlavo.emobakotlin.utils.EMIntentUtils
import com.fenlavo.emobakotlin.widgets.ActivityIndicator
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SelectionItem
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.SingleSelectionCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextAreaCM
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.attachments.AttachmentImageProvider
import com.fenlavo.emobakotlin.widgets.attachments.AttachmentsView
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Responsible for reporting bugs
 */
class ReportBugModalFragment : EMBaseDebugFormModalFragment() {

    /**
     * Replaced with a new instance on each buildFormModels call, so values entered into an earlier
     * build are dropped.
     */
    var formSubmissionModel: EMBugRequestModel? = null
    /**
     * Read only in buildFormModels, where a non-null value becomes the single initial attachment.
     */
    var screenshot: AttachmentModel? = null

    override fun buildFormModels(): List<RListItemModel> {
        val items = arrayListOf<RListItemModel>()

        // Set up the submission model
        formSubmissionModel = EMBugRequestModel()
        negativeBtnText = "Cancel"
        positiveBtnText = "Submit Bug"

        // Build the attachments view
        val attachments = mutableListOf<AttachmentModel>()
        screenshot?.let {
            attachments.add(it)
        }

        // Low is set before the priority cell is built, so the cell shows low's display name
        // instead of the placeholder; later picks overwrite it and refresh the adapter so the new
        // name shows.
        formSubmissionModel?.priority = EMBugPriority.low
        // Kept in a field because onActivityResult forwards camera results to it; the same
        // instance feeds the attachments view.
        provider = AttachmentImageProvider(activity!!).initialize()
        attachmentsView = AttachmentsView(context!!)
            .setImageProvider(provider!!)
            .setAttachments(attachments)
        // submitTicket reads attachments back from this view, not from screenshot, so whatever the
        // user added or removed is what gets sent.
        setBottomView(attachmentsView!!)

        // Build the fields
        itemsManager?.let { itemsManager ->
            items.addAll(arrayListOf(
                TextFieldCM(
                    title = "Title for bug",
                    placeholder = "Enter title",
                    value = ""
                )
                    .setETOptionsBuilder(
                        EMEditText.ETOptionsBuilder().setTextChangedListener(object : EMEditText.ETOptionsBuilder.TextChangedListener {
                            override fun textChanged(text: String) {
                                // Each change overwrites the whole title with the field's current
                                // text.
                                formSubmissionModel?.title = text
                            }
                        }))
                    .setIsRequired(true)
                    .setFieldName("Title"),
                SingleSelectionCM(
                    title =  "Priority",
                    value = formSubmissionModel?.priority?.displayName ?: "Select a priority",
                    singleSelectionProps = SingleSelectionProps(
                        title = "Priority",
                        selectionItems = EMBugPriority.selectionItems,
                        itemSelected = {
                            selectionItem ->
                            this.formSubmissionModel?.priority = selectionItem.data as EMBugPriority
                            itemsManager.adapter?.notifyDataSetChanged()
                        },
                        preselectedItem = EMBugPriority.selectionItems[0] as SelectionItem
                    )
                )
                    .setIsRequired(true)
                    .setFieldName("Priority"),
                TextAreaCM(
                    title = "Description of issue",
                    placeholder = "Enter description and steps to reproduce",
                    value = ""
                ).setETOptionsBuilder(
                    EMEditText.ETOptionsBuilder().setTextChangedListener(object : EMEditText.ETOptionsBuilder.TextChangedListener {
                        override fun textChanged(text: String) {
                            // Like the title, the description always holds the field's latest full
                            // text.
                            formSubmissionModel?.description = text
                        }
                    })
                )
                    .setIsRequired(true)
                    .setFieldName("Description")
            ))
        }

        // When itemsManager is null this list is empty, though the button labels and attachments
        // view are still set.
        return items
    }

    override fun submitForm() {
        // Prevent user from submitting this twice
        if (isSubmitting) {
            // Taps while a request is in flight are ignored; only endSubmitting clears the flag.
            return
        }
        formSubmissionModel?.let {
            // Set before submitTicket starts, so a second tap during setup returns early; with a
            // null model nothing happens and the flag stays false.
            isSubmitting = true
            submitTicket(it)
        }
    }

    private fun submitTicket(model: EMBugRequestModel) {
        // A null anywhere in this chain throws NullPointerException before any request is built.
        val projectName = EMAppConfigManager.getAppConfig()?.bugConfig?.projectName!!
        // Copies the view's current attachments into the model; getAttachmentsList then turns them
        // into the parts passed last to submitTicket.
        model.attachments = attachmentsView?.getAttachments()!!
        val attachments = model.getAttachmentsList(context!!)

        // Display a loading screen while its working on it
        if (activity != null) {
            // Two indicators are shown, this activity-level one and the delegate's; endSubmitting
            // hides both.
            ActivityIndicator.build(activity as AppCompatActivity).show()
        }
        delegate?.showActivityIndicator()
        val service = BugReportRestService(context!!)
        // Priority is sent as its enum ordinal in text, so reordering EMBugPriority constants
        // changes the values sent; applicationId is an empty string unless set.
        service.api
            .submitTicket(
                BugReportRestService.getTextRequestBody(projectName),
                BugReportRestService.getTextRequestBody(model.title),
                BugReportRestService.getTextRequestBody(model.description),
                BugReportRestService.getTextRequestBody(model.priority.ordinal.toString()),
                BugReportRestService.getTextRequestBody(applicationId),
                attachments
            )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BugReportRestService.TicketSubmissionRes> {
                override fun onSubscribe(d: Disposable) {
                    // Kept so onDestroy can dispose the subscription and stop callbacks reaching a
                    // destroyed fragment.
                    submitDisposable = d
                }

                override fun onNext(value: BugReportRestService.TicketSubmissionRes) {
                    // Indicators are hidden first, whatever the response holds.
                    endSubmitting()

                    val body = value.response
                    // Success is judged only by a non-null workItemId; any reply without one shows
                    // the error dialog.
                    if (body?.workItemId != null) {
                        val orderNo = value.response?.workItemId
                        (activity as? EMBaseActivity)?.showSnackBar("See New Ticket in DevOps", "View", View.OnClickListener {
                            // The URL is built only when the snackbar action is tapped, from the
                            // same project name and the returned id.
                            val ticketURL = service.getUrlForTicketOrderNo(projectName, orderNo)
                            EMIntentUtils.showURL(it.context!!, ticketURL)
                        })
                        // Closes the modal after a successful submission.
                        backAction?.invoke(null)
                    } else {
                        showErrorModal("Error!", "There was an error submitting your report")
                    }
                }

                override fun onError(e: Throwable) {
                    endSubmitting()
                    (e as java.lang.Throwable).printStackTrace() // kotlin.Throwable's printStackTrace fails to resolve under -Xuse-old-class-files-reading
                    showErrorModal("Error!", "There was an error submitting your report")
                }

                // Nothing to do here because onNext already ended the submission.
                override fun onComplete() {}
            })
    }

    override fun validateForm(): Boolean {
        // Holds the cells that failed validation; an empty list means the form is valid.
        val invalidFields = handleValidation()

        // Display some feedback to the user on what is invalid
        if (itemsManager != null && invalidFields.isNotEmpty()) {
            // Cells whose data is not a FormRListItemModel are left out of the message but still
            // make the method return false.
            val errors = invalidFields.filter {
                it.data is FormRListItemModel
            }.map {
                it.data as FormRListItemModel
            }.map {
                var item = "${it.fieldName}"
                // For example, a required field named Title yields "Title is required"; the
                // messages are then joined with a comma and a blank line.
                item += if (it.isRequired)  " is required" else " is invalid"
                item
            }.joinToString(",\n\n")
            // Reached only when itemsManager is non-null; otherwise the form is reported invalid
            // without a dialog.
            validationFailed(invalidFields, errors)
        }

        return invalidFields.isEmpty()
    }

    override fun validationFailed(invalidFields: List<RListItemCell>, msg: String) {
        showErrorModal("Error!", "Please fix the following fields: \n\n" + msg)
    }

    var provider: AttachmentImageProvider? = null
    var attachmentsView: AttachmentsView? = null
    var applicationId = ""

    // For selecting the image from the camera
    // TODO Move this to base modal component
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code; provider is null until
        // buildFormModels has run.
        provider?.onActivityResult(requestCode, resultCode, data)
    }

    //region Editing and saving the form

    private var isSubmitting = false

    private var submitDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposing stops onNext and onError from running, so endSubmitting is called here instead
        // to hide the indicators and clear the flag.
        submitDisposable?.dispose()
        if (isSubmitting) {
            endSubmitting()
        }
        super.onDestroy()
    }

    /** Hides the activity's and the delegate's indicators shown while the report is sent. */
    private fun endSubmitting() {
        if (activity != null) {
            // The cast throws if the host activity is not an AppCompatActivity.
            ActivityIndicator.build(activity as AppCompatActivity).hide()
        }
        delegate?.hideActivityIndicator()
        isSubmitting = false
    }

    //endregion

    //region UI

    override val headerTitle: String get() {
        return "Report an Issue"
    }

    fun showErrorModal(title: String, message: String) {
        // A warning dialog whose single OK button does nothing beyond closing it.
        EMDialog.EMDialogBuilder(context!!, EMDialog.ModalType.Warning)
            .setTitle(title)
            .setMsg(message)
            .setupOkButton("Ok", {})
            .build()
            .show()
    }

    //endregion
}
