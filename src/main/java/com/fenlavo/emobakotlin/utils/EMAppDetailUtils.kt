/*
 * Gathers app and device facts from the package manager and Build fields, picks per-type folders
 * under the external cache directory, and writes a plain-text report. getPackageInfo is the one
 * lookup that the version, id and SDK helpers build on, and each of them returns null when that
 * lookup fails. getAppInfoFile pulls these together and adds an environment name when the context
 * is a debug-menu delegate. It then writes the text into the folder chosen for FileType.Other.
 */
package com.fenlavo.emobakotlin.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.fenlavo.emobakotlin.activities.EMBaseActivity
import com.fenlavo.emobakotlin.models.FileType
import timber.log.Timber
import java.io.File
import java.io.PrintWriter

object EMAppDetailUtils {

    fun getApplicationVersion(context: Context): String? {
        // Joins the display name and the numeric code, so versionName "1.2" with versionCode 34
        // gives "1.2 v34"; the result is null only when the package lookup failed.
        val pi = getPackageInfo(context)
        return if (pi != null) pi.versionName + " v" + pi.versionCode else null
    }

    fun getApplicationId(context: Context): String? {
        return getPackageInfo(context)?.packageName
    }

    fun getMinSDKVersion(context: Context): String? {
        // ApplicationInfo.minSdkVersion exists only from API 24, which is why getAppInfoFile
        // checks SDK_INT before calling this.
        return getPackageInfo(context)?.applicationInfo?.let { it.minSdkVersion.toString() }
    }

    fun getTargetSDKVersion(context: Context): String? {
        return getPackageInfo(context)?.applicationInfo?.let { it.targetSdkVersion.toString() }
    }

    fun getPackageInfo(context: Context): PackageInfo? {
        val pm = context.packageManager
        var pi: PackageInfo?

        pi = try {
            // Flags 0 ask for no extra sections; a NameNotFoundException is printed and turned
            // into null, which every caller here handles.
            pm.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return pi
    }

    fun getDeviceModelName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The startsWith check is case-sensitive and keeps the brand from being doubled:
        // manufacturer "Maker" with model "Maker X1" gives "Maker X1", and model "X1" also gives
        // "Maker X1".
        if (model.startsWith(manufacturer)) return model.capitalize()
        return manufacturer.capitalize() + " " + model
    }

    fun getBaseFileDirectory(context: Context?, fileType: FileType): String? {
        context ?: return null
        val basePath = context.externalCacheDir.toString() + File.separator

        // Each listed FileType gets its own subfolder; every other type, FileType.Other included,
        // shares "files".
        val path = when (fileType) {
            FileType.Log -> basePath + "logs"
            FileType.Image -> basePath + "images"
            FileType.Database -> basePath + "db"
            FileType.Session -> basePath + "sessions"
            else -> basePath + "files"
        }

        val directory = File(path)

        // A missing folder is created along with any missing parents; if that fails the caller
        // gets null. The returned path has no trailing separator.
        if (!directory.exists()) {
            Timber.d("getBaseFileDirectory: PATH DNE")
            if (!directory.mkdirs()) {
                Timber.d("getBaseFileDirectory: FAILED TO CREATE PATH")
                return null
            }
        }

        return path
    }

    // Returns the current memory usage in megabytes
    fun getCurrentMemoryUsage(): Float {
        val usedMemInMB: Long
        usedMemInMB = try {
            val runtime = Runtime.getRuntime()
            // Counts only the heap the runtime has already reserved minus its free part; memory it
            // could still claim is not included.
            val usedMemInBytes = runtime.totalMemory() - runtime.freeMemory()
            usedMemInBytes
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }

        // Divides by 1,000,000 rather than 1,048,576, so 52,428,800 bytes gives 52.4288.
        return (usedMemInMB.toFloat() / 1000000)
    }

    fun getAppInfoFile(context: Context): File {
        val filePath = getBaseFileDirectory(context, FileType.Other)
        val file = File("$filePath/device-info.txt")
        var androidVersion = Build.VERSION.SDK_INT.toString() + " " + Build.VERSION.RELEASE
        var deviceName = getDeviceModelName()
        var targetVersionName = getTargetSDKVersion(context)
        // Below API 24 the minimum SDK can't be read from ApplicationInfo, so the fixed string
        // "21" is reported instead.
        var minVersionName =
            if (Build.VERSION.SDK_INT >= 24) getMinSDKVersion(context) else "21"
        var bundleIdentifier = getPackageInfo(context)?.packageName
        var version = getApplicationVersion(context)

        // A context that isn't a delegate gives null here, and the report then shows "UNKNOWN" as
        // the environment.
        val delegate = context as? EMBaseActivity.DebugMenuDelegate

        var s = ("""Application Details:
-------------------
Application Identifier: $bundleIdentifier
Application Version: $version
Application Environment: ${delegate?.debugModalModel?.appEnv?.name ?: "UNKNOWN"}
"""
                + "\n"
                + """Device Details:
-------------------
System Version: Android $androidVersion
Target SDK Version: $targetVersionName
Min SDK Version: $minVersionName
Model: $deviceName
""").toString()

        try {
            // PrintWriter truncates any earlier report, and use closes the writer even on error;
            // write failures are only printed, so the returned File may be empty or absent.
            PrintWriter(file).use { out -> out.println(s) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }
}
