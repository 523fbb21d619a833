/*
 * Shows a blocking dialog that either opens downloadLink in a viewer or declines; both buttons
 * dismiss the dialog and then finish the hosting activity.
 */
package net.pellelio.android.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.Button

import net.pellelio.android.R
import net.pellelio.android.util.AppLogger

class UpdateDialog(val activity: Activity, val downloadLink: String) {
    private var updateButton: Button
    private var cancelButton: Button
    init {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.update_dialog)
        updateButton = dialog.findViewById(R.id.btnUpdate)
        cancelButton = dialog.findViewById(R.id.btnCancel)
        // Back presses and outside taps cannot close it.
        dialog.setCancelable(false)
        cancelButton.setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        updateButton.setOnClickListener {
            try {
                // A failure to parse or launch the link is only logged, and the dialog is still
                // dismissed and the activity still finished afterwards.
                val openLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink))
                activity.startActivity(openLinkIntent)
            } catch (e: Exception) {
                AppLogger.instance.logException("UpdateDialog btnUpdate.setOnClickListener Exception: \n", e)
            }
            dialog.dismiss()
            activity.finish()
        }
        dialog.show()
    }
}
