/*
 * Shows the account notification settings screen and reacts to the requests its items manager
 * makes through the fragment view interface. Creation links the items manager to this fragment
 * through a weak reference and to the shared view model, and each resume reloads the account's
 * settings and the item data. A test notification is picked from a bottom sheet, sent, and its
 * result is reported through a form event subscription that is removed after each outcome. The SMS
 * number is added or edited in a custom dialog that validates the digit count and reformats the
 * input as the user types.
 */
package com.solbeno.oenoflow.fragments.settings.notificationsettings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.fenlavo.emobakotlin.config.EMAppConfigManager
import com.fenlavo.emobakotlin.delegates.ValidationCallback
import com.fenlavo.emobakotlin.utils.EMPhoneNumberFormatter
import com.fenlavo.emobakotlin.utils.onDoneAction
import com.fenlavo.emobakotlin.utils.visible
import com.fenlavo.emobakotlin.widgets.bottomsheets.EMSelectSheetDialogFragment
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.fenlavo.emobakotlin.widgets.dropdownpicker.DropdownPickerItem
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.fenlavo.emobakotlin.widgets.modals.EMDialogLifecycleObserver
import com.fenlavo.emobakotlin.widgets.toolbar.TBOptions
import com.fenlavo.emobakotlin.widgets.toolbar.TBTitleOptions
import com.welsarix.errors.EMJSError
import com.solbeno.oenoflow.R
import com.solbeno.oenoflow.comms.EMJSUtilsSingleton
import com.solbeno.oenoflow.comms.extensions.formQuery
import com.solbeno.oenoflow.comms.services.firebase.analytics.FirebaseService
import com.solbeno.oenoflow.comms.services.firebase.push.OenoPushNotificationHelper
import com.solbeno.oenoflow.comms.utils.POUtils
import com.solbeno.oenoflow.comms.utils.ui.FormControlType
import com.solbeno.oenoflow.comms.utils.ui.POUIUtils
import com.solbeno.oenoflow.components.controls.LocalizedTextView
import com.solbeno.oenoflow.generated.fragments.settings.notificationsettings.NotificationSettingsFragmentGen
import com.cyrovel.AccountFormId
import com.cyrovel.FormEventObservable
import com.cyrovel.NotificationMethod
import com.cyrovel.getDropdownItems
import com.cyrovel.getTestFormId
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.AccountNotificationSettingsService
import com.cyrovel.services.FormService
import timber.log.Timber
import java.lang.ref.WeakReference

class NotificationSettingsFragment: NotificationSettingsFragmentGen(), NotificationSettingsFragmentView {

    /**
     * getInstance hands over the settings screen's view model; a fragment recreated by the system
     * starts from an empty one, which the items manager fills from the account's settings.
     */
    private var viewModel = NotificationSettingsViewModel()

    companion object {
        // Sets the view model before the fragment is attached, so onCreate hands this same
        // instance to the items manager instead of the empty default.
        fun getInstance(viewModel: NotificationSettingsViewModel): NotificationSettingsFragment {
            return NotificationSettingsFragment().also {
                it.viewModel = viewModel
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (itemsManager as NotificationSettingsItemsManager).fragmentView = WeakReference(this)

        (itemsManager as NotificationSettingsItemsManager).viewModel = viewModel
    }

    /**
     * Runs on every return to the screen, so settings edited elsewhere are requested again and the
     * items are refetched each time.
     */
    override fun onResume() {
        super.onResume()
        setupActionBar()
        AccountNotificationSettingsService.sharedService.getAccountNotificationSettings()
        itemsManager?.fetchData()

        FirebaseService.logScreen("NotificationSettingsViewController")
    }

    override fun setupActionBar() {
        delegate?.setupToolbar(TBOptions(
                leftOptions = listOf(backButton),
                rightOptions = listOf(),
                titleOptions = TBTitleOptions(
                        textColor = EMAppConfigManager.getStyleConfig()?.navigationTitleColor,
                        barColor = EMAppConfigManager.getStyleConfig()?.navigationBarColor,
                        text = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsTitle)
                )
        ))
    }

    /**
     * SMS is offered only when the number has something other than whitespace or control
     * characters, so "  " counts as no number. Push is offered only when pushEnabled is exactly
     * true, so null counts as off.
     */
    private fun getTestSelectionItems(): List<DropdownPickerItem> {
        val hasSMSNumber = !(viewModel.smsNumber?.toString()?.trim { it <= ' ' }.isNullOrEmpty())
        val hasPushEnabled = viewModel.pushEnabled == true
        return NotificationMethod.getDropdownItems(smsEnabled = hasSMSNumber, pushEnabled = hasPushEnabled)
    }

    override fun showSendTestNotification() {
        val dialog = EMSelectSheetDialogFragment()
                .setIsTitleHidden(true)
                .setItemList(getTestSelectionItems())
                .setOnItemSelectionListener { item, dialogFragment ->
                    val selectedType = item.`object` as NotificationMethod
                    handleSendTestNotification(selectedType)
                    dialogFragment.dismiss()
                }

        dialog.show(activity?.supportFragmentManager!!, dialog.tag)
    }

    private fun handleSendTestNotification(notificationType: NotificationMethod) {
        // The subscription is made before the request goes out, so a fast result for the test form
        // id is not missed. It is keyed by this fragment, which is what each unsubscribe call
        // removes.
        formQuery.events.subscribe(this, object : FormEventObservable(notificationType.getTestFormId()) {
            override fun onSuccess() {
                // Hides the indicator and resets the ManageServiceLogs form before the success
                // dialog appears.
                doneLoading()
                formQuery.events.unsubscribe(this@NotificationSettingsFragment)

                POUtils
                        .Dialogs
                        .showWarningDialog(context!!,
                                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsSuccessTitle),
                                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsSendTestRequestSent))
            }

            override fun onError(error: EMJSError?) {
                doneLoading()
                POUtils
                        .Dialogs
                        .showWarningDialog(context!!,
                                OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsErrorTitle),
                                error?.message ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonAlertsGenericErrorMessage)
                                )
                formQuery.events.unsubscribe(this@NotificationSettingsFragment)
            }

            override fun onInitial() {
            }

            override fun onPending() {
            }
        })

        // Email and SMS send an empty string when the view model has no value. Each send gets a
        // lambda that shows the activity indicator. Push is sent only while the fragment has a
        // context.
        when (notificationType) {
            NotificationMethod.email -> AccountNotificationSettingsService.sharedService.sendTestEmailNotification(viewModel.userEmail ?: "") { setLoading() }
            NotificationMethod.sms -> AccountNotificationSettingsService.sharedService.sendTestSMSNotification(viewModel.smsNumber ?: "") { setLoading() }
            NotificationMethod.push -> context?.let {
                OenoPushNotificationHelper.getInstance(it)
                        .sendTestPushNotification { setLoading() }
            }
        }
    }

    override fun promptAddSMSNumber(promptDelegate: SMSNumberPromptDelegate) {
        showEditSMSNumberDialog(promptDelegate, DialogEntryMode.Add)
    }

    override fun promptEditSMSNumber(promptDelegate: SMSNumberPromptDelegate, phoneNumber: String) {
        showEditSMSNumberDialog(promptDelegate, DialogEntryMode.Edit, phoneNumber)
    }

    /**
     * Chooses the dialog title key, whether the Remove button is shown, and whether the field is
     * prefilled.
     */
    enum class DialogEntryMode {
        Add,
        Edit
    }

    private fun showEditSMSNumberDialog(promptDelegate: SMSNumberPromptDelegate,
                                        formMode: DialogEntryMode,
                                        phoneNumber: String? = null) {
        // Limits on the digit count after stripPhone removes formatting, inclusive at both ends:
        // 10 digits fail, and anything from 11 to 15 passes.
        val minPhoneDigits = 11
        val maxPhoneDigits = 15

        // toggleSoftInput flips the keyboard's current visibility. It is called once the dialog
        // closes, so the keyboard opened for the field goes away.
        val customHideKeyboard: () -> Unit = {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

        // Shared by the Save button and the keyboard's done action. The dialog arrives untyped,
        // and the entered value goes to the delegate before the dialog is dismissed.
        val submitCallback: (Any?) -> Unit = { obj ->
            val dialog = obj as Dialog
            val et = dialog.findViewById<EMEditText>(R.id.etValue)
            promptDelegate.didReceive(et.`val`())
            dialog.dismiss()
            customHideKeyboard()
        }

        val keys = if (formMode == DialogEntryMode.Edit) LocalizableKeys.settingsNotificationSettingsAddSMSDialogTitleEdit else LocalizableKeys.settingsNotificationSettingsAddSMSDialogTitleAdd
        EMDialog.EMDialogBuilder(context!!, EMDialog.ModalType.CustomView)
                .setTitle(OenoflowLocalizer.shared.stringForLocalizerKey(keys))
                .setMsg(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.settingsNotificationSettingsAddSMSDialogMessage))
                .setupCancelBtn(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonCancel)) {
                    // Lets the delegate know that no number was chosen.
                    promptDelegate.didCancel()
                    customHideKeyboard()
                }
                .setupOkButton(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonSave), okCallback = submitCallback)
                .setCustomLayout(R.layout.dialog_view_phone_input)
                .setDialogLifecycleObserver(object: EMDialogLifecycleObserver {
                    override fun onDialogWillShow(emDialog: EMDialog, dialog: Dialog) {
                    }

                    override fun onDialogDidShow(emDialog: EMDialog, dialog: Dialog) {
                    }

                    // Drops the Remove click listener and the text watchers, so the closures that
                    // capture the delegate and the dialog are released.
                    override fun onDialogWillDismiss(emDialog: EMDialog, dialog: Dialog) {
                        dialog.findViewById<LocalizedTextView>(R.id.btnRemove)
                            .setOnClickListener(null)
                        dialog.findViewById<EMEditText>(R.id.etValue).clearTextChangedListeners()
                    }

                    override fun onDialogDidDismiss(emDialog: EMDialog, dialog: Dialog) {
                        customHideKeyboard()
                    }

                    override fun onDialogBuilt(emDialog: EMDialog, dialog: Dialog) {
                    }

                    // Runs once the custom phone-input layout exists, which is the first point
                    // where etValue and btnRemove can be looked up.
                    override fun onDialogLayoutIsReady(emDialog: EMDialog, dialog: Dialog) {
                        if (formMode == DialogEntryMode.Edit) {
                            val btnRemove = dialog.findViewById<LocalizedTextView>(R.id.btnRemove)
                            // Colored as a negative action. Clicking it asks the delegate to
                            // delete the stored number and closes the dialog without saving.
                            btnRemove.setTextColor(POUIUtils.FormControls.getColorStateListForFormControlType(context!!, FormControlType.NegativeButton))
                            btnRemove.visible = true
                            btnRemove.setOnClickListener {
                                promptDelegate.didRemoveSmsNumber()
                                dialog.dismiss()
                            }
                        }
                        //Set up EM Edit Text
                        val text = dialog.findViewById<EMEditText>(R.id.etValue)
                        if (formMode == DialogEntryMode.Edit) {
                            // The existing number is set before the watcher is attached, so the
                            // prefilled text does not pass through the formatter.
                            text.setText(phoneNumber)
                        }

                        // Errors are not displayed; validation runs on every change and only
                        // drives isValid, which gates Save and the done action.
                        text.setupFromBuilder(
                                EMEditText.ETOptionsBuilder()
                                        .setErrorsEnabled(false)
                                        .setValidateOnTextChange(true)
                                        .setInputType(InputType.TYPE_CLASS_PHONE)
                        )

                        text.setCustomValidationCallback(object: ValidationCallback {
                            override fun callback(text: Any?): Boolean {
                                // Validity depends only on how many digits are left after
                                // stripping, not on how they are arranged.
                                val length = EMPhoneNumberFormatter.stripPhone(text as String).length
                                return (length in minPhoneDigits..maxPhoneDigits)
                            }
                        } , "", true)

                        // The done key submits only when the digit count is valid. Otherwise it
                        // does nothing.
                        text.onDoneAction { _, _ -> if(text.isValid) submitCallback(dialog) }

                        // Formatting adds characters such as "(", ")" and "-", so a backspace that
                        // removes only such a character would be put back by the formatter. This
                        // watcher detects that case and removes one more character.
                        text.addTextChangedListener(object: android.text.TextWatcher {
                            var previousTextValue = ""
                            var shouldDeleteExtraCharacter = false

                            override fun afterTextChanged(s: Editable?) {
                                var value = s.toString()
                                //Below code is specifically for the Backspace handling
                                if (shouldDeleteExtraCharacter) {
                                    // Clearing the flag first means the extra deletion happens
                                    // once, even though the replace below triggers this watcher
                                    // again.
                                    shouldDeleteExtraCharacter = false

                                    //Remove character from end
                                    value = value.substring(0, value.length - 1)
                                }

                                // The formatter works on digits only and answers in a callback.
                                // Save is enabled only when the local digit-count check and the
                                // formatter's isPossible result both pass.
                                EMJSUtilsSingleton.sharedService.formattedPhoneNumber(EMPhoneNumberFormatter.stripPhone(value)) {
                                    dialog.findViewById<TextView>(R.id.okBtn).isEnabled = text.isValid && it.isPossible

                                    // The text is compared with the formatted result, so the
                                    // rewrite is skipped once they match and the replace cannot
                                    // trigger itself without end.
                                    if (s?.toString() != it.formattedNumber) {
                                        s?.replace(0, s.length, it.formattedNumber)
                                    }
                                }
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                Timber.d("beforeTextChanged: $s")

                                // Empty text is not stored, so typing the first character does not
                                // wipe out the previous value.
                                if (s.toString().isEmpty()) {
                                    return
                                }
                                previousTextValue = s.toString()
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                Timber.d("onTextChanged: $s")
                                //Uses the previous value to determine whether the user deleted a formatting character
                                if (previousTextValue.isNotEmpty()) {
                                    val lastCharacter = previousTextValue.last().toString()

                                    // count == 0 means nothing was inserted, so the change was a
                                    // deletion. Only the last character of the previous text is
                                    // checked: after "(555) 123-", a backspace gives "(555) 123",
                                    // the trailing "3" is then dropped, and "55512" is
                                    // reformatted.
                                    if (count == 0 && listOf("-", "(", ")").contains(lastCharacter)) {
                                        shouldDeleteExtraCharacter = true
                                    }
                                }
                            }

                        })



                        //Disables Save Button
                        val okBtn = dialog.findViewById<TextView>(R.id.okBtn)
                        // Save starts disabled when there is no number, as in Add mode, and stays
                        // that way until the watcher's first formatter result enables it.
                        if (phoneNumber == null) {
                            okBtn.isEnabled = false
                        }
                    }
                })
                .build().show()
    }

    /**
     * Shows the delegate's activity indicator while a test send is in progress.
     */
    private fun setLoading() {
        delegate?.showActivityIndicator()
    }

    private fun doneLoading() {
        delegate?.hideActivityIndicator()
        // Resets the ManageServiceLogs form state every time a test send finishes, whether it
        // succeeded or failed.
        FormService.sharedService.resetForm(AccountFormId.ManageServiceLogs.id)
    }
}
