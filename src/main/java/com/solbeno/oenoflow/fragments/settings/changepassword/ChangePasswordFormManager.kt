/*
 * Builds the three masked password rows of a change-password form, checks them, and sends the
 * change to AccountService. getFormFields binds every row to one ChangePasswordFormModel instance,
 * creating an empty one if none was supplied. Each row's text listener writes into that instance
 * and calls updateHistory, so validation and submit read whatever was last typed. The confirmation
 * row checks the model's newPassword at validation time. isValid wraps handleValidation, which
 * asks each text-field row for its own validity and collects the failures.
 */
package com.solbeno.oenoflow.fragments.settings.changepassword

import android.content.Context
import com.fenlavo.emobakotlin.delegates.Copyable
import com.fenlavo.emobakotlin.delegates.ValidationCallback
import com.fenlavo.emobakotlin.widgets.adapters.models.FormRListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemCell
import com.fenlavo.emobakotlin.widgets.adapters.models.RListItemModel
import com.fenlavo.emobakotlin.widgets.adapters.recyclerviewcells.TextFieldCM
import com.fenlavo.emobakotlin.widgets.controls.EMEditText
import com.solbeno.oenoflow.generated.fragments.settings.changepassword.ChangePasswordFormManagerGen
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import com.cyrovel.services.AccountService

class ChangePasswordFormManager(context: Context, model: Copyable<ChangePasswordFormModel>?)
    : ChangePasswordFormManagerGen(context, model) {

    /**
     * Gives each row its localized label, hint and field name, looked up on every call; the
     * context parameter is not read by any of the lookups.
     */
    private enum class Fields {
        CurrentPassword {
            override fun getLabel(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordCurrentPassword)
            override fun getHint(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordCurrentPasswordPlaceholer)
            override fun getFieldName(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordNewPassword)
        },
        NewPassword {
            override fun getLabel(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordNewPassword)
            override fun getHint(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordNewPasswordPlaceholer)
            override fun getFieldName(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordNewPassword)
        },
        ConfirmPassword {
            override fun getLabel(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordConfirmNewPassword)
            override fun getHint(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordConfirmPasswordPlaceholer)
            override fun getFieldName(context: Context): String = OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.accountChangePasswordConfirmNewPassword)
        };

        abstract fun getLabel(context: Context): String
        abstract fun getHint(context: Context): String
        abstract fun getFieldName(context: Context): String
        /**
         * Declared as a getter, so it yields 100 on each access for every constant.
         */
        val maxLength get() = 100
    }

    /**
     * Rows are added in a fixed order: current, new, confirm. All listeners capture the local mo,
     * so they keep writing into this instance even if model is reassigned later.
     */
    override fun getFormFields(): MutableList<RListItemModel> {
            val list = mutableListOf<RListItemModel>()
            val ctx = context
            if (model == null) {
                // A fresh form starts with three empty strings, so the listeners and submit have a
                // model to read and write.
                model = ChangePasswordFormModel("", "", "")
            }
            val mo = model as ChangePasswordFormModel
            // Blank-only check runs only when validation is requested, since
            // validate-on-text-change is off, and errors are not shown on the field itself.
            list.add(
                TextFieldCM(Fields.CurrentPassword.getLabel(ctx), Fields.CurrentPassword.getHint(ctx),
                    mo.currentPassword)
                    .setETOptionsBuilder(EMEditText.ETOptionsBuilder()
                        .setTextChangedListener(object: EMEditText.ETOptionsBuilder.TextChangedListener {
                            override fun textChanged(text: String) {
                                mo.currentPassword = text
                                // Runs on every keystroke, so the model and its history track each
                                // edit rather than a final value.
                                updateHistory(mo)
                            }
                        })
                        // rejects empty or whitespace-only input
                        .setCustomValidationRegexProps("^(?!\\s*\$).+", OenoflowLocalizer.shared.stringForLocalizerKey(
                            LocalizableKeys.validationEmptyFieldsMessage))
                        .setValidateOnTextChange(false)
                        .setErrorsEnabled(false)
                        .setFieldType(EMEditText.FieldType.Password)
                    )
                    .setUseSeparator(false)
                    .setFieldName(Fields.CurrentPassword.getFieldName(ctx))
                    .setIsRequired(true)
            )
            // Configured the same way as the current-password row, but bound to newPassword.
            list.add(
                TextFieldCM(Fields.NewPassword.getLabel(ctx), Fields.NewPassword.getHint(ctx),
                    mo.newPassword)
                    .setETOptionsBuilder(EMEditText.ETOptionsBuilder()
                        .setTextChangedListener(object: EMEditText.ETOptionsBuilder.TextChangedListener {
                            override fun textChanged(text: String) {
                                mo.newPassword = text
                                updateHistory(mo)
                            }
                        })
                        .setCustomValidationRegexProps("^(?!\\s*\$).+", OenoflowLocalizer.shared.stringForLocalizerKey(
                            LocalizableKeys.validationEmptyFieldsMessage))
                        .setValidateOnTextChange(false)
                        .setErrorsEnabled(false)
                        .setFieldType(EMEditText.FieldType.Password)
                    )
                    .setUseSeparator(false)
                    .setFieldName(Fields.NewPassword.getFieldName(ctx))
                    .setIsRequired(true)
            )
            // Applies the blank-only check plus a match check, so a row can fail for either
            // reason.
            list.add(
                TextFieldCM(Fields.ConfirmPassword.getLabel(ctx), Fields.ConfirmPassword.getHint(ctx),
                    mo.confirmPassword)
                    .setETOptionsBuilder(EMEditText.ETOptionsBuilder()
                        .setTextChangedListener(object: EMEditText.ETOptionsBuilder.TextChangedListener {
                            override fun textChanged(text: String) {
                                mo.confirmPassword = text
                                updateHistory(mo)
                            }
                        })
                        .setCustomValidationRegexProps("^(?!\\s*\$).+", OenoflowLocalizer.shared.stringForLocalizerKey(
                            LocalizableKeys.validationEmptyFieldsMessage))
                        .setCustomValidationCallback(object : ValidationCallback {
                            // Ignores its argument and compares the model's two strings exactly
                            // and case-sensitively, e.g. new "Vine1" and confirm "vine1" gives
                            // false and the mismatch message.
                            override fun callback(`object`: Any?): Boolean {
                                return mo.confirmPassword == mo.newPassword
                            }
                        }, OenoflowLocalizer.shared.stringForLocalizerKey(
                            LocalizableKeys.validationPasswordsDoNotMatchMessage), true)
                        .setValidateOnTextChange(false)
                        .setErrorsEnabled(false)
                        .setFieldType(EMEditText.FieldType.Password)
                    )
                    .setUseSeparator(false)
                    .setFieldName(Fields.ConfirmPassword.getFieldName(ctx))
                    .setIsRequired(true)
            )
            return list
        }

    /**
     * Walks every rendered item; any row that is not a TextFieldCM is skipped, and failing rows
     * are returned in display order.
     */
    override fun handleValidation(): List<RListItemCell> {
        val invalidFields = mutableListOf<RListItemCell>()
        items.forEach{item ->
            val data = item.data
            // Old inline errors are cleared only when the manager shows inline errors; otherwise
            // they are left as they are.
            if (useInlineErrors) {
                (item.data as? FormRListItemModel)?.clearError()
            }
            val value = (data as? TextFieldCM)?.value
            val text = if (value is String) {
                value
            } else null
            val tfData: TextFieldCM? = (data as? TextFieldCM)
            if (tfData != null && !tfData.isValid()) {
                invalidFields.add(item)
            }
        }
        return invalidFields
    }

    /**
     * The flag is true only when no row failed, e.g. one blank confirm row gives (false, [that
     * cell]).
     */
    override fun isValid(): Pair<Boolean, List<RListItemCell>> {
        val invalidFields = handleValidation()
        return Pair(invalidFields.isEmpty(), invalidFields)
    }

    /**
     * Does nothing when the model is not a ChangePasswordFormModel; otherwise passes the current
     * and new passwords to the account service.
     */
    override fun submit(didSubmit: (String?) -> Unit) {
        (model as? ChangePasswordFormModel)?.let {
            AccountService.sharedService.changePassword(it.currentPassword!!, it.newPassword!!)
        }
    }
}
