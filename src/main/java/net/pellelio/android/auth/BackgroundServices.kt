/*
 * Keeps a user's access and refresh tokens valid by calling the auth endpoints through WebServices
 * and saving the results back into UserPrefs. ensureValidToken picks one of two paths: refresh
 * with the stored tokens, or a full login that fetches an authorization code and then exchanges it
 * for tokens. Each call counts as successful only with a non-null response, HTTP 200 and a
 * non-null body; any other result, or a caught exception, is logged and returned as false. logout
 * is a separate request that returns nothing and leaves the stored session untouched.
 */
package net.pellelio.android.auth

import android.content.Context
import net.pellelio.android.network.GetAuthorizationCodeRequest
import net.pellelio.android.network.GetAuthorizationCodeResponse
import net.pellelio.android.network.GetTokenCodeRequest
import net.pellelio.android.network.GetTokenCodeResponse
import net.pellelio.android.network.LogoutRequest
import net.pellelio.android.network.RefreshTokenCodeRequest
import net.pellelio.android.network.RefreshTokenCodeResponse
import net.pellelio.android.network.WebServices
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.DeviceInfo
import retrofit2.Response

object BackgroundServices {

    /**
     * Locking on the singleton means two threads can't refresh or log in at the same time and
     * overwrite each other's saveSession results.
     */
    @Synchronized
    fun ensureValidToken(context: Context, user: UserPrefs): Boolean {
        try {
            AppLogger.instance.logDebug("user accessToken = " + if (user.accessToken != "") "<set>" else "<empty>")
            AppLogger.instance.logDebug("user refreshToken = " + if (user.refreshToken != "") "<set>" else "<empty>")
            // Both tokens must be non-empty to try a refresh. A failed refresh clears them, which
            // returns false now and sends the next call down the full authorization path.
            return if (user.accessToken != "" && user.refreshToken != "") {
                // refresh access token
                refreshAccessToken(context, user)
            } else {
                requestAuthorizationCode(context, user)
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("BackgroundServices getToken Exception: \n", e)
        }
        return false
    }

    private fun requestAuthorizationCode(context: Context, user: UserPrefs): Boolean {
        try {
            // The authorization code is requested with the user's configKey and secondaryKey; the
            // method returns whatever the follow-up token exchange returns.
            val code_request = GetAuthorizationCodeRequest(user.configKey, user.secondaryKey);
            val code_response: Response<GetAuthorizationCodeResponse>? =
                WebServices.callGetAuthorizationCode(user, context, code_request);
            if (code_response != null && code_response.code() == 200 && code_response.body() != null) {
                // This must be stored before requestAccessToken runs, because that method reads
                // the code back from user.
                user.authorizationCode = code_response.body()!!.authorization_code
                return requestAccessToken(context, user)
            }
        }catch (e: java.lang.Exception) {
            AppLogger.instance.logException("BackgroundServices getAuthorizationCode Exception: \n", e)
        }
        return false
    }

    fun logout(context: Context, user: UserPrefs){
        try{
            // The second credential is prefix and pin joined with no separator.
            val logout_request = LogoutRequest(user.accessToken,user.prefix + user.pin);
            val logout_response = WebServices.callLogoutProcess(user, context, logout_request);
            // With the safe call, a null response gives a null code, which is not 200, so it falls
            // through to the logging branch. The smart cast then allows body() without a null
            // check.
            if (logout_response?.code() == 200 && logout_response.body() != null) {
                return
            } else {
                AppLogger.instance.logException("logout response = " + logout_response, null);
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("BackgroundServices logout Exception: \n", e)
        }
    }

    private fun requestAccessToken(context: Context, user: UserPrefs): Boolean {
        try {
            // Sends the authorization code, the Firebase token and device details, including the
            // MAC address of the "wlan0" interface.
            val token_request = GetTokenCodeRequest(user.authorizationCode, user.firebaseToken, "android", "token", DeviceInfo.instance.osVersion, DeviceInfo.instance.deviceName, DeviceInfo.instance.getMacAddress("wlan0"), "");
            val token_response: Response<GetTokenCodeResponse>? =
                WebServices.callGetTokenCode(user, context, token_request);
            if (token_response != null && token_response.code() == 200 && token_response.body() != null) {
                // status only decides where the prefix comes from: the response when true,
                // otherwise the existing user.prefix. Tokens are saved and true is returned either
                // way.
                if (token_response.body()!!.status) {
                    user.saveSession(token_response.body()!!.access_token,
                        token_response.body()!!.refresh_token, token_response.body()!!.prefix);
                } else {
                    user.saveSession(token_response.body()!!.access_token, token_response.body()!!.refresh_token, user.prefix);
                }
                return true
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("BackgroundServices getToken Exception: \n", e)
        }
        return false
    }

    private fun refreshAccessToken(context: Context, user: UserPrefs): Boolean {
        try {
            val token_request = RefreshTokenCodeRequest(user.refreshToken);
            val refresh_token_response: Response<RefreshTokenCodeResponse>? =
                WebServices.callRefreshTokenCode(user, context, token_request);
            if (refresh_token_response != null && refresh_token_response.code() == 200 && refresh_token_response.body() != null) {
                user.saveSession(refresh_token_response.body()!!.access_token,
                    refresh_token_response.body()!!.refresh_token, refresh_token_response.body()!!.prefix);
                return true
            } else {
                // A null or non-200 response clears both tokens but keeps the prefix. An exception
                // skips this clearing, so the old tokens stay stored.
                user.saveSession("", "",user.prefix);
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("BackgroundServices getTokenWithRefreshToken Exception: \n", e)
        }
        return false
    }
}
