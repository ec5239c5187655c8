/*
 * Shared UI helpers: a US-dollar currency formatter, a long toast, and two modal dialogs built
 * with EMDialog that take their button labels from OenoflowLocalizer.
 */
package com.solbeno.oenoflow.comms.utils

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.solbeno.oenoflow.R
import com.cyrovel.localization.LocalizableKeys
import com.cyrovel.localization.OenoflowLocalizer
import java.text.NumberFormat
import java.util.Locale

object POUtils {

    /**
     * A single shared instance. For example, 1234.5 formats as "$1,234.50".
     */
    val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US)

    fun showNotImplementedToast(context: Context) {
        Toast.makeText(context,"Not Implemented", Toast.LENGTH_LONG).show()
    }

    object Dialogs {
        fun showWarningDialog(
            context: Context,
            title: String,
            message: String
        ): Dialog {
            // The dialog is shown before it is returned, and the returned value is the underlying
            // Dialog, so callers can dismiss it later.
            return EMDialog.EMDialogBuilder(context, EMDialog.ModalType.Warning)
                .setTitle(title)
                .setMsg(message)
                .setOkBtnText(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk))
                .build()
                .apply {
                    show()
                }.dialog
        }

        fun showDeleteConfirmationDialog(
            context: Context,
            title: String,
            message: String,
            confirmBtnText: String? = null,
            confirmCallback: (Any?) -> Any?,
            cancelCallback: (Any?) -> Any?
        ) {
            // Set on EMDialog itself rather than on this builder, so the red colour stays assigned
            // after this call returns.
            EMDialog.rightBtnTxtColor = R.color.redPrimary
            // The confirm label falls back to the localized Ok text when confirmBtnText is null.
            // The dialog is not returned, so callers can only react through the two callbacks.
            EMDialog.EMDialogBuilder(context, EMDialog.ModalType.Message)
                .setTitle(title)
                .setMsg(message)
                .setupOkButton(confirmBtnText ?: OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonOk), confirmCallback)
                .setupCancelBtn(OenoflowLocalizer.shared.stringForLocalizerKey(LocalizableKeys.commonCancel), cancelCallback)
                .build()
                .show()
        }
    }
}
