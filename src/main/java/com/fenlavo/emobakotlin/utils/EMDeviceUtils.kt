/*
 * Reads display measurements to classify the device and report its size: deviceIsTablet computes
 * the physical diagonal from real pixel size and dpi, isPortrait reads the current configuration,
 * and getDimens converts the window's pixel size to density-independent units. The methods share
 * no state and can be called in any order.
 */
package com.fenlavo.emobakotlin.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import com.fenlavo.emobakotlin.models.EMSize
import java.lang.reflect.InvocationTargetException
import kotlin.math.sqrt

object EMDeviceUtils {
    /**
     * Returns true when the physical diagonal is over 7 inches. For example, 1200x1920 px at 200
     * dpi gives 6 and 9.6 inches, and sqrt(36 + 92.16) ≈ 11.3, so the device counts as a tablet.
     */
    fun deviceIsTablet(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val realSize = Point()
        try {
            // Reflection reaches getRealSize, which includes the system bars. If the call fails in
            // any of the three caught ways, the method returns false.
            Display::class.java.getMethod("getRealSize", Point::class.java).invoke(display, realSize)
        } catch (ignored: IllegalAccessException) {
            ignored.printStackTrace()
            return false
        } catch (ignored: InvocationTargetException) {
            ignored.printStackTrace()
            return false
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
            return false
        }

        val mWidthPixels = realSize.x
        val mHeightPixels = realSize.y


        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val x = Math.pow((mWidthPixels / dm.xdpi).toDouble(), 2.0)
        val y = Math.pow((mHeightPixels / dm.ydpi).toDouble(), 2.0)
        val screenInches = sqrt(x + y) // Screen size
        Log.d("debug", "Screen inches : $screenInches")

        return screenInches > 7
    }


    /**
     * Check if the device is currently in Portrait mode.
     *
     * @param activity The activity you want to check the orientation for.
     * @return True if the device orientation is `Configuration.ORIENTATION_PORTRAIT`, otherwise false.
     */
    fun isPortrait(activity: Activity): Boolean {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun getDimens(context: Context): EMSize {
        val displayMetrics = context.resources.displayMetrics
        // Dividing by density turns pixels into dp. For example, 1080 px at density 2.625 gives
        // about 411 dp.
        val dpHeight = displayMetrics.heightPixels / displayMetrics.density
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density

        val size = EMSize(dpWidth, dpHeight)

        return size
    }

}
