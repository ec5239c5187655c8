/*
 * Opens a debug modal with a screenshot when the device is shaken, for activities that implement
 * EMBaseActivity.DebugMenuDelegate and return true from canShowShakeDebugMenu. init() creates the
 * ShakeDetector, and onResume and onPause start and stop it. sd stays null until init() runs, so
 * those calls do nothing without it. On shake, once the storage permission check passes, the
 * content view is captured and passed with the delegate's model to a DebugModalFragment added to
 * the modal container.
 */
package com.fenlavo.emobakotlin.services

import android.Manifest
import android.content.Context
import android.hardware.SensorManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.fragments.devtools.DebugModalFragment
import com.fenlavo.emobakotlin.navigation.EMFragManager
import com.fenlavo.emobakotlin.utils.EMDrawingUtils
import com.fenlavo.emobakotlin.utils.EMPermissionsUtils
import com.squareup.seismic.ShakeDetector

/**
 * Helper class to show the debug menu on shake through the [AppCompatActivity] life cycle.
 *
 * The activity must implement the [EMBaseActivity.DebugMenuDelegate] interface and allow the shake debug menu.
 *
 *  ``WARNING :`` This helper requests the WRITE_EXTERNAL_STORAGE permission before taking the screenshot.
 *
 * @param activity to integrate debug menu.
 */
class EMDebugMenuHelper(val activity: AppCompatActivity) {
    private var sm: SensorManager? = null
    private var sd: ShakeDetector? = null

    fun init() {
        if (activity is EMBaseActivity.DebugMenuDelegate) {
            if (activity.canShowShakeDebugMenu()) {
                // sm and sd are assigned only here, and only when the delegate allows the menu.
                sm = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                sd = ShakeDetector {
                    EMPermissionsUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        val content = activity.findViewById<View>(android.R.id.content)
                        // The screenshot is taken inside the permission callback, after
                        // WRITE_EXTERNAL_STORAGE has been checked.
                        val screenshotHelper = EMDrawingUtils.ScreenshotHelper(activity, content, "debug-screenshot.png")

                        val screenshot = screenshotHelper.screenShot
                        Toast.makeText(activity, "Debug mode activated!", Toast.LENGTH_LONG).show()
                        val modalFragment = DebugModalFragment()
                        modalFragment.screenshot = screenshot
                        modalFragment.model = (activity as? EMBaseActivity.DebugMenuDelegate)?.debugModalModel
                        EMFragManager.get(activity).addFragment(EMFragManager.modalFragmentContainerId, modalFragment)
                    }
                }
            }
        }
    }

    fun onResume() {
        if (activity is EMBaseActivity.DebugMenuDelegate) {
            if (activity.canShowShakeDebugMenu()) {
                // Starts listening at SENSOR_DELAY_GAME rate each time the activity resumes, so
                // the detector runs only while it is in the foreground.
                sd?.start(sm, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    fun onPause() {
        if (activity is EMBaseActivity.DebugMenuDelegate) {
            if (activity.canShowShakeDebugMenu()) {
                // Stops the sensor listener when the activity pauses, matching the start in
                // onResume.
                sd?.stop()
            }
        }
    }

}
