/*
 * Declares the callbacks that an EMDialog observer receives at the build, show, layout-ready and
 * dismiss stages, each given the EMDialog and its platform Dialog.
 */
package com.fenlavo.emobakotlin.widgets.modals

import android.app.Dialog

interface EMDialogLifecycleObserver {
    fun onDialogBuilt(emDialog: EMDialog, dialog: Dialog)
    fun onDialogWillShow(emDialog: EMDialog, dialog: Dialog)
    fun onDialogDidShow(emDialog: EMDialog, dialog: Dialog)
    fun onDialogLayoutIsReady(emDialog: EMDialog, dialog: Dialog)
    fun onDialogWillDismiss(emDialog: EMDialog, dialog: Dialog)
    fun onDialogDidDismiss(emDialog: EMDialog, dialog: Dialog)
}
