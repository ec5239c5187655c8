/*
 * Wraps Android runtime permission checks and requests made through Dexter, and turns them into
 * callbacks that run only once access is held. Both request methods first test the current grant
 * state and call back at once with null when nothing needs asking. Otherwise Dexter prompts the
 * user, and the callback receives the grant response or the report. When Android asks for a
 * rationale, the message comes from permissionRationaleMap and is shown in an EMDialog whose OK
 * button resumes the paused request through the PermissionToken. The isPermissionGranted overloads
 * turn a single name or an array into a list, and checkPermissions uses the list version for its
 * pre-check.
 */
package com.fenlavo.emobakotlin.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.fenlavo.emobakotlin.widgets.modals.EMDialog
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener

object EMPermissionsUtils {

    /**
     * Log tag for every message this object writes.
     */
    val TAG  = EMPermissionsUtils::class.simpleName

    /**
     * Maps a permission name to the rationale text shown before asking again. The declared type is
     * a read-only Map, so callers can only replace the whole map through the var. A permission
     * with no entry gets no dialog, and its request resumes at once.
     */
    var permissionRationaleMap: Map<String, String> = mutableMapOf (
            Manifest.permission.CAMERA to "Camera is Required to take photos for Bug/Issue reporting.",
            Manifest.permission.WRITE_EXTERNAL_STORAGE to "Write External Storage Permission is required to save screenshots for Bug/Issue reporting."
    )


    /*
    *   check permissions and show the permission dialog
    *   callback is called when access is already granted, or user accepted request to grant access
    * */
    fun checkPermission(activity: Activity, permissionType: String, callback: (response: PermissionGrantedResponse?) -> Unit) {
        // The callback gets null when access was already held and no request was made, and a
        // non-null response when the user has just granted it.
        if (ContextCompat.checkSelfPermission(activity, permissionType) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG,"checkPermission: $permissionType")
            Dexter.withActivity(activity)
                    .withPermission(permissionType)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            Log.d(TAG,"onPermissionResult: [isGranted: true, type: ${permissionType}]")
                            callback(response)
                        }

                        // A denial ends the flow here, so callback is not called for a denied
                        // permission.
                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        }

                        // token.continuePermissionRequest() runs from the dialog's OK button when a
                        // message exists, so the system prompt appears after the user dismisses the
                        // rationale. Without a message the request continues at once.
                        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                            Log.d(TAG,"onPermissionRationaleShouldBeShown: ${permission.name}")
                            if(!permissionRationaleMap.containsKey(permission.name))
                                token.continuePermissionRequest()
                            permissionRationaleMap[permission.name]?.let {permissionMsg ->
                                EMDialog.EMDialogBuilder(activity, EMDialog.ModalType.Warning)
                                        .setTitle("Information")
                                        .setMsg(permissionMsg)
                                        .setupOkButton("Ok") { token.continuePermissionRequest() }
                                        .build()
                                        .show()
                            }
                        }
                    }).check()
        }else{
            // already has access
            callback(null)
        }
    }


    /*
    *    ask for multiple permissions, only call back when all are accepted
    * */
    fun checkPermissions(activity: Activity, permissionTypes: Array<String>, acceptedCallback: (response: MultiplePermissionsReport?) -> Unit) {
        // The pre-check passes only when every listed permission is granted. If any one is
        // missing, the whole array is handed to Dexter.
        if(!isPermissionGranted(activity, permissionTypes)){
            Log.d(TAG,"checkPermissions: ${Gson().toJson(permissionTypes)}")
            Dexter.withActivity(activity)
                    .withPermissions(*permissionTypes)
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            // A single denial is enough to hold back acceptedCallback. The denied
                            // names are only logged, so the caller gets no call in that case.
                            if(report.deniedPermissionResponses.size >0){
                                for(denied in report.deniedPermissionResponses){
                                    Log.d(TAG,"onPermissionsChecked: DENIED => ${denied.permissionName}")
                                }
                            }else{
                                Log.d(TAG,"onPermissionResult: [isGranted: true, type: ${Gson().toJson(permissionTypes)}]")
                                acceptedCallback(report)
                            }
                        }

                        override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                            Log.d(TAG,"onPermissionRationaleShouldBeShown: ${TextUtils.join(",",permissions)}")
                            // indexOfLast returns -1 when no requested permission has a message in
                            // the map, which is the case handled next.
                            val lastPermissionIndex = permissions.indexOfLast { permissionRationaleMap.containsKey(it.name) }
                            // With no message to show, the request resumes at once. Otherwise
                            // resuming waits for the OK button of the chosen dialog.
                            if(lastPermissionIndex < 0)
                                token.continuePermissionRequest()
                            // Walks from the end, so the dialogs are built and shown in reverse
                            // list order. Permissions without a message are skipped by the ?.let.
                            for(index in permissions.size-1 downTo 0){
                                // Only the OK button of the permission at the last index that has
                                // a message resumes the request. The other dialogs' OK buttons just
                                // close them. For example, with 2 permissions that both have
                                // messages, only the dialog for index 1 continues the token.
                                val isLastPermission = (index == lastPermissionIndex)
                                permissionRationaleMap[permissions[index].name]?.let {permissionMsg ->
                                    EMDialog.EMDialogBuilder(activity, EMDialog.ModalType.Warning)
                                            .setTitle("Information")
                                            .setMsg(permissionMsg)
                                            .setupOkButton("Ok") {
                                                if(isLastPermission)
                                                    token.continuePermissionRequest()
                                            }
                                            .build()
                                            .show()
                                }
                            }
                        }

                    }).check()
        }else{
            // A null report means every permission was already held and no request was made.
            acceptedCallback(null)// already has access
        }
    }

    /**
     * A single name or an array is wrapped into a list and checked by the list version below.
     */
    fun isPermissionGranted(activity: Activity, permissionType: String) =
            isPermissionGranted(activity, arrayOf(permissionType))

    fun isPermissionGranted(activity: Activity, permissionTypes: Array<String>) =
            isPermissionGranted(activity, listOf(*permissionTypes))

    /**
     * Returns true only if every permission in the list is granted. One missing grant sets the
     * flag, and the loop still checks the rest. An empty list returns true. For example, CAMERA
     * granted and WRITE_EXTERNAL_STORAGE not granted gives false.
     */
    fun isPermissionGranted(activity: Activity, permissionTypes: List<String>) : Boolean {
        var areAllNotGranted = false
        for (permissionType in permissionTypes){
             if(ActivityCompat.checkSelfPermission(activity, permissionType) != PackageManager.PERMISSION_GRANTED){
                 areAllNotGranted = true
             }
        }
        return !areAllNotGranted
    }

}
