/*
 * Firebase messaging service that copies non-empty url1 and url2 values from incoming message data
 * into UserPrefs. On a token refresh it saves the token, subscribes to a topic and, when a
 * StartViewModel is set, runs TokenRefreshTask on the UI thread of StartActivity.activity. Each
 * URL key is applied on its own, so a message that carries only url2 leaves baseUrl1 unchanged.
 */
package net.pellelio.android.firebase

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import net.pellelio.android.data.startViewModel
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.ui.StartActivity
import net.pellelio.android.util.AppLogger

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            AppLogger.instance.logDebug("remoteMessage data: \n" + remoteMessage.data.toString())
            val userPrefs = UserPrefs(applicationContext)
            val url1 = remoteMessage.data["url1"]
            val url2 = remoteMessage.data["url2"]
            // Absent or empty values are skipped so they never overwrite a stored URL; for
            // example, data {url1=""} changes nothing.
            if (url1 != null && url1 != "") {
                userPrefs.baseUrl1 = url1
            }
            if (url2 != null && url2 != "") {
                userPrefs.baseUrl2 = url2
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("MessagingService onMessageReceived Exception: \n", e)
        }
    }

    override fun onNewToken(token: String) {
        try {
            AppLogger.instance.logDebug("MessagingService onNewToken firebaseToken: \n $token")
            val userPrefs = UserPrefs(this)
            userPrefs.firebaseToken = token
            val firebaseMessaging = FirebaseMessaging.getInstance()
            // Every new token subscribes to the "PelleLio" topic.
            firebaseMessaging.subscribeToTopic("PelleLio")
            // Because this try is nested, a failure here is logged on its own after the token has
            // already been saved and the topic subscription requested.
            try {
                if (startViewModel != null) {
                    StartActivity.activity.runOnUiThread(TokenRefreshTask)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("MessagingService (StartActivity.activity).runOnUiThread Exception: \n", e)
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("MessagingService onNewToken Exception: \n", e)
        }
    }
}
