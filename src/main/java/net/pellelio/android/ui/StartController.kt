/*
 * Runs the login call off the main thread and delivers its result on the UI thread.
 * getTokenAndLogin makes sure the stored access token is valid, then calls login, which starts its
 * own worker. login sends the token, device IP, prefixed pin and next pin, and retries once after
 * a token refresh on status 401 or 420. A 200 body then goes to startViewModel; anything else
 * shows a toast, and exceptions are logged inside the worker.
 */
package net.pellelio.android.ui

import android.app.Activity
import net.pellelio.android.R
import net.pellelio.android.auth.BackgroundServices
import net.pellelio.android.data.startViewModel
import net.pellelio.android.network.LoginRequest
import net.pellelio.android.network.LoginResponse
import net.pellelio.android.network.WebServices
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.DeviceInfo
import net.pellelio.android.util.SystemInfo
import retrofit2.Response
import java.util.concurrent.Executors

class StartController(val activity: Activity, val user : UserPrefs) {
    fun getTokenAndLogin() {
        // A one-thread pool per call: shutdown right after execute lets the queued task finish but
        // takes no more work, so the thread exits when done.
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                BackgroundServices.ensureValidToken(activity, user)
                // Exceptions thrown inside login's own worker are caught there, not by this catch.
                login()
            } catch (e: Exception) {
                AppLogger.instance.logException("StartController getTokenAndLogin Exception: \n", e)
            }
        } }.shutdown()
    }

    fun login() {
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                val ipAddress : String = DeviceInfo.instance.getIpAddress(true)
                val prefixedPin = user.prefix + user.pin
                // For example a stored pin of 1234 gives nextPin 1235; the !! throws if no pin is
                // stored, and the catch below logs it.
                val nextPin = user.pin!! + 1

                var response: Response<LoginResponse>? = WebServices.callLoginProcess(user, activity, LoginRequest(
                    user.accessToken!!,
                    ipAddress,
                    prefixedPin,
                    nextPin
                ))
                if ((response != null && response.code() == 401) || (response != null && response.code() == 420)) {
                    // token was rejected: refresh it and retry once
                    if (BackgroundServices.ensureValidToken(activity, user)) {
                        // The retry reuses the same IP address, prefixed pin and next pin, and only
                        // the access token is read again after the refresh.
                        response = WebServices.callLoginProcess(user, activity, LoginRequest(
                            user.accessToken!!,
                            ipAddress,
                            prefixedPin,
                            nextPin
                        ))
                    }
                }



                var loginResponse : LoginResponse? = null
                var message : String? = null

                // A null response, even after the retry, shows the api_response_null string and
                // ends the task without reaching the view model.
                if (response == null) {
                    activity.runOnUiThread {
                        AppLogger.instance.showToast(
                            SystemInfo.instance.getStringResource(R.string.api_response_null)
                        )
                    }
                    return@execute
                }
                // Only a 200 with a body counts as success; any other status, including a second
                // 401, leaves loginResponse null and keeps the HTTP status message.
                if (response.code() == 200 && response.body() != null) {
                    loginResponse = response.body()
                } else {
                    message = response.message()
                }


                activity.runOnUiThread {
                    if (loginResponse != null) {
                        // here we are sure that we are working with ui thread
                        startViewModel?.handleLoginResponse(loginResponse)
                    } else {
                        AppLogger.instance.showToast(message!!)
                    }
                }

            } catch (e: Exception) {
                AppLogger.instance.logException("StartController login Exception: \n", e)
            }

        } }.shutdown()
    }
}
