/*
 * Shows a non-cancelable dialog that offers to open Wi-Fi or data-usage settings; because the
 * dialog is built in the constructor, creating an instance is enough to display it.
 */
package net.pellelio.android.dialogs

import android.app.Activity
import android.app.Dialog
import android.widget.Button

import net.pellelio.android.R
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.NetworkSettings

class InternetOfflineDialog(val activity: Activity) {
    init {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so construction also works from background threads.
        activity.runOnUiThread {
            try {
                val dialog = Dialog(activity)
                dialog.setContentView(R.layout.check_connect_internet_dialog)
                val btnWifi = dialog.findViewById<Button>(R.id.btnWifi)
                val btnMobileData = dialog.findViewById<Button>(R.id.btnMobileData)
                // Back presses and outside taps are ignored, so only the two buttons close it.
                dialog.setCancelable(false)
                btnWifi.setOnClickListener {
                    dialog.dismiss()
                    NetworkSettings.instance.openWifiSettings(activity)
                }
                btnMobileData.setOnClickListener {
                    dialog.dismiss()
                    NetworkSettings.instance.openDataUsageSettings(activity)
                }
                dialog.show()
            } catch (e: Exception) {
                AppLogger.instance.logException("InternetOfflineDialog init Exception: \n", e)
            }
        }
    }
}
