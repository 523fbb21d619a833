/*
 * Stateless helpers for connectivity: checking whether there is an active network, showing an
 * offline dialog when there is not, guessing from build properties whether the app runs on an
 * emulator, and opening the Wi-Fi or data-usage settings screens. Both settings launchers catch
 * any failure to start their screen and pass it to AppLogger.logException, so callers never
 * receive the exception. ensureNetworkConnected relies on isNetworkAvailable, so both give the
 * same answer at the same moment.
 */
package net.pellelio.android.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import net.pellelio.android.dialogs.InternetOfflineDialog

/**
 * Helpers for network connectivity, emulator detection and network related system settings
 */
object NetworkSettings {
    val instance: NetworkSettings
        get() = this


    /**
     * Is the app running on an emulator?
     * @return [Boolean]
     */
    val isEmulator: Boolean
        get() = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT

    /**
     * Returns true when isNetworkAvailable finds an active network; otherwise it constructs an
     * InternetOfflineDialog for the activity and returns false.
     */
    fun ensureNetworkConnected(activity: Activity): Boolean {
        if (!isNetworkAvailable(activity)) {
            InternetOfflineDialog(activity)
            return false
        }
        return true
    }

    /**
     * opens the data usage window in system settings
     * @param activity [Activity]
     */
    fun openDataUsageSettings(activity: Activity) {
        // The explicit component names a settings activity by package and class; if the device has
        // no such activity, startActivity throws and the catch logs it instead of crashing.
        try {
            val intentSettings = Intent()
            intentSettings.component = ComponentName(
                "com.android.settings",
                "com.android.settings.Settings\$DataUsageSummaryActivity"
            )
            activity.startActivity(intentSettings)
        } catch (e: Exception) {
            AppLogger.logException("Check openDataUsage Exception: \n", e)
        }
    }

    fun isNetworkAvailable(activity: Activity): Boolean {
        // Only checks that active network info exists, not that it is connected; any exception,
        // such as a failed service cast, counts as offline.
        return try {
            (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun openWifiSettings(activity: Activity) {
        try {
            // Uses the standard Wi-Fi settings action; a device without a handler throws, which is
            // logged below.
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) {
            AppLogger.logException("Check openWifi Exception: \n", e)
        }
    }
}
