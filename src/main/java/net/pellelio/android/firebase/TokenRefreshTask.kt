/*
 * Stateless Runnable that tells the current StartViewModel, if one is set, that a Firebase token
 * exists; a null holder makes run do nothing.
 */
package net.pellelio.android.firebase

import net.pellelio.android.data.startViewModel
import net.pellelio.android.util.AppLogger

object TokenRefreshTask: Runnable {
    override fun run() {
        try {
            startViewModel?.triggerIsExistFirebaseToken(true)
        } catch (e: Exception) {
            AppLogger.instance.logException("MessagingService startViewModel?.triggerIsExistFirebaseToken Exception: \n", e)
        }
    }
}
