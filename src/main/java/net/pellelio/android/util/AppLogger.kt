package net.pellelio.android.util

import android.util.Log
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import net.pellelio.android.App
import net.pellelio.android.prefs.UserPrefs

/**
 * User interface and Exception logger
 */
object AppLogger {
    val instance: AppLogger
        get() = this


    private var TAG = "Arex"

    /**
     * Debug logging hook; currently does nothing
     * @param message [String]
     */
    fun logDebug(message: String) {
    }

    /**
     * This method allows to log exceptions on the Crashlytics server
     * @param message [String] - custom exception message
     * @param e [Exception] - exception
     */
    fun logException(message: String, e: Exception?) {
        // Any failure while gathering context or reporting is caught and written to logcat so
        // logging never throws to the caller.
        try {
            val pref = UserPrefs(App.context)

            // Attaches the PIN, location and device details as keys before the exception is sent
            // so they appear with that report.
            Crashlytics.setUserIdentifier(pref.pin.toString())
            Crashlytics.setString("message", message)
            Crashlytics.setString("location", pref.location)
            Crashlytics.setString("User Agent", SystemInfo.userAgent)
            Crashlytics.setString("Android ID", SystemInfo.androidId)
            Crashlytics.setString("Net Info", SystemInfo.networkSubtype)
            Crashlytics.setString("MAC Address", SystemInfo.wifiMacAddress)
            Crashlytics.setString("Phone Info", SystemInfo.phoneInfo)

            // With no exception given, a new one is built from the message so a report is still
            // sent.
            val exception: Exception = e ?: Exception(message)
            if (e == null) {
                Crashlytics.log(message)
            }
            else {
                Crashlytics.log("$message $e")
                // The error key holds only the exception message; the log line has message and
                // toString.
                Crashlytics.setString("error", e.message)
            }
            Crashlytics.logException(exception)

        } catch (e1: Exception) {
            Log.e(TAG, "LogShow.e Exception = $e1")
        }
    }

    /**
     * Shows toast using the app context to be able to use the app outside the activity
     * @param message [String]
     */
    fun showToast(message: String) {
        Toast.makeText(App.context, message, Toast.LENGTH_LONG).show()
    }

}
