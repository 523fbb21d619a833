/*
 * Sends eight kinds of encrypted API request to a primary server and, when that attempt gives
 * nothing usable, repeats it once against a second server. Each public call method reads both base
 * URLs from UserPrefs and hands the request to a private worker of the same type. The worker gets
 * a Retrofit client, serializes the request with Gson, encrypts the JSON with PayloadCipher and
 * runs the call synchronously. It decrypts and parses only a 200 reply, returns a Retrofit error
 * Response for a non-2xx status, and returns null on any exception. The public method treats null
 * or a non-successful Response as the trigger for its single retry.
 */
package net.pellelio.android.network

import android.content.Context
import com.google.gson.Gson
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.crypto.PayloadCipher
import okhttp3.Protocol
import okhttp3.Request
import retrofit2.Response

/**
 * 网络服务管理：请求先发往主地址，失败时再发往备用地址
 */
class WebServices {

    /**
     * Every member sits in the companion object, so callers use WebServices.callGetStatus(...) and
     * the like without an instance, and no state is kept between calls.
     */
    companion object {

        // 获取应用设置
        fun callGetAPPSettings(
            user: UserPrefs,
            context: Context,
            request: GetAPPSettingsRequest
        ): Response<GetAPPSettingsResponse>? {
            // The second attempt's result replaces the first one outright, so after a fallback the
            // caller sees only the backup server's outcome, which can itself be null or an error.
            return try {
                // If baseUrl1 is null, the !! throws NullPointerException, and the catch below
                // turns that into a null return without ever trying baseUrl2.
                var response = getAPPSettings(user.baseUrl1!!, context, request)
                // A null from the worker means it caught an exception, such as a connection
                // failure, a cipher error or decrypted text that Gson could not parse.
                if (response == null) {
                    // baseUrl2 is dereferenced only when a fallback is needed; if it is null at
                    // that point, the !! throws and this call returns null.
                    response = getAPPSettings(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    // The worker returns a non-successful Response only for a status outside 2xx,
                    // so a 500 from baseUrl1, for example, leads to exactly one more request, to
                    // baseUrl2.
                    response = getAPPSettings(user.baseUrl2!!, context, request)
                }
                response
            } catch (e: Exception) {
                // In practice this is reached through the !! checks on the base URLs, since each
                // worker already catches and logs its own exceptions.
                AppLogger.instance.logException("WebServices callGetAPPSettings Exception = \n", e)
                null
            }
        }

        // 获取授权码
        fun callGetAuthorizationCode(
            user: UserPrefs,
            context: Context,
            request: GetAuthorizationCodeRequest
        ): Response<GetAuthorizationCodeResponse>? {
            // Same two-step rule as callGetAPPSettings: baseUrl1 first, then one retry on baseUrl2
            // when the first result is null or not successful.
            return try {
                var response = getAuthorizationCode(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = getAuthorizationCode(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    // The retry passes the same request object again, so the worker serializes and
                    // encrypts it afresh for the second server.
                    response = getAuthorizationCode(user.baseUrl2!!, context, request)
                }
                // No further attempt follows when baseUrl2 also fails, so the caller has to check
                // both for null and for isSuccessful().
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callGetAuthorizationCode Exception = \n", e)
                null
            }
        }

        // 获取服务器列表
        fun callGetServersList(
            user: UserPrefs,
            context: Context,
            request: GetServersListRequest
        ): Response<GetServersListResponse>? {
            // The server-list fallback runs its two attempts one after the other on the calling
            // thread, so a failing primary roughly doubles the wait.
            return try {
                var response = getServersList(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = getServersList(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = getServersList(user.baseUrl2!!, context, request)
                }
                // Only through this value can a caller tell a failure that ended in an exception
                // (null) from an error status returned by the server (non-null, isSuccessful()
                // false).
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callGetServersList Exception = \n", e)
                null
            }
        }

        // 获取令牌码
        fun callGetTokenCode(
            user: UserPrefs,
            context: Context,
            request: GetTokenCodeRequest
        ): Response<GetTokenCodeResponse>? {
            // If baseUrl1 answers 200, its parsed result is returned without a retry, whatever the
            // decrypted payload says, because only the HTTP status decides the fallback.
            return try {
                var response = getTokenCode(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = getTokenCode(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = getTokenCode(user.baseUrl2!!, context, request)
                }
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callGetTokenCode Exception = \n", e)
                null
            }
        }

        // 获取服务的状态
        fun callGetStatus(
            user: UserPrefs,
            context: Context,
            request: GetStatusRequest
        ): Response<GetStatusResponse>? {
            // Status requests keep the same primary-then-backup order, and a null baseUrl1 ends
            // the call at once with null.
            return try {
                var response = getStatus(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = getStatus(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = getStatus(user.baseUrl2!!, context, request)
                }
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callGetStatus Exception = \n", e)
                null
            }
        }

        // 登录
        fun callLoginProcess(
            user: UserPrefs,
            context: Context,
            request: LoginRequest
        ): Response<LoginResponse>? {
            // A login that baseUrl1 rejects with a non-2xx status is sent again, unchanged, to
            // baseUrl2.
            return try {
                var response = loginProcess(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = loginProcess(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = loginProcess(user.baseUrl2!!, context, request)
                }
                // Whichever attempt ran last decides what goes back to the caller.
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callLoginProcess Exception = \n", e)
                null
            }
        }

        // 退出登录
        fun callLogoutProcess(
            user: UserPrefs,
            context: Context,
            request: LogoutRequest
        ): Response<LogoutResponse>? {
            // Logout also goes to baseUrl1 first, and to baseUrl2 only if that attempt gives null
            // or a non-2xx status.
            return try {
                var response = logoutProcess(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = logoutProcess(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = logoutProcess(user.baseUrl2!!, context, request)
                }
                response
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices callLogoutProcess Exception = \n", e)
                null
            }
        }

        // 刷新令牌码
        fun callRefreshTokenCode(
            user: UserPrefs,
            context: Context,
            request: RefreshTokenCodeRequest
        ): Response<RefreshTokenCodeResponse>? {
            // Because the whole body is wrapped in try, no exception from either attempt escapes
            // to the caller.
            return try {
                var response = refreshTokenCode(user.baseUrl1!!, context, request)
                if (response == null) {
                    response = refreshTokenCode(user.baseUrl2!!, context, request)
                } else if (!response.isSuccessful()){
                    response = refreshTokenCode(user.baseUrl2!!, context, request)
                }
                response
            } catch (e: Exception) {
                // The log text names this method, which separates its entries from those of the
                // otherwise identical call methods.
                AppLogger.instance.logException("WebServices callRefreshTokenCode Exception = \n", e)
                null
            }
        }


        // 获取应用设置
        private fun getAPPSettings(
            baseUrl: String,
            context: Context,
            request: GetAPPSettingsRequest
        ): Response<GetAPPSettingsResponse>? {
            // Makes a single attempt against baseUrl and never throws: any failure ends in the
            // catch below as null, which the public caller takes as the cue to try the backup URL.
            return try {
                // The server is chosen only by the baseUrl argument handed to RetrofitUtil, which
                // is how one worker serves both the primary and the backup attempt.
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                // retrofit.create returns a proxy for the GetAPPSettings interface, and only its
                // getResponse method is used.
                val apiInterface = retrofit.create(ApiInterface.GetAPPSettings::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                // Gson's mapping of GetAPPSettingsRequest decides the JSON text, and only that
                // text is sent, once encrypted; the server never receives the object form.
                val json = Gson().toJson(request)
                // The debug log receives the plain JSON before encryption and, further down, the
                // decrypted reply, alongside the encrypted forms.
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                // execute() is synchronous and blocks the calling thread until a reply or a
                // failure; on Android's main thread the network access throws, and the catch turns
                // that into null.
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                // Only exactly 200 takes the decrypt path; any other status, 2xx or not, goes to
                // the else branch.
                return if (responseEnc.code() == 200) {
                    // PayloadCipher.decrypt works on body().toString(), the string form of
                    // whatever type the interface returns, not on the raw bytes.
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    // Malformed decrypted text makes fromJson throw JsonSyntaxException, which
                    // lands in the catch and returns null.
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        GetAPPSettingsResponse::class.java
                    )
                    // The success keeps the server's code and headers, and its errorBody is
                    // null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    // The error response is rebuilt from just the status code, message, HTTP/1.1
                    // and the request URL, so the headers and real protocol of the reply are not
                    // carried over, unlike the success case, which wraps raw().
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // Response.error throws if its raw response is 2xx, and errorBody() is null
                    // for such codes, so a reply like 204 throws at the !! and ends as null; a 4xx
                    // or 5xx passes the server's error body on unread.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                // Every exception, from client setup through parsing, is logged and swallowed
                // here, so this worker returns either null or a Response.
                AppLogger.instance.logException("WebServices getAPPSettings Exception = \n", e)
                null
            }
        }

        // 获取授权码
        private fun getAuthorizationCode(
            baseUrl: String,
            context: Context,
            request: GetAuthorizationCodeRequest
        ): Response<GetAuthorizationCodeResponse>? {
            // Makes one attempt at the authorization-code endpoint, step for step like
            // getAPPSettings apart from the interface and method it calls.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.GetAuthorizationCode::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                // Encryption runs again on every attempt, including the retry on baseUrl2.
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                // This interface is called through getResponse2 rather than getResponse, with the
                // encrypted string as its only argument.
                val responseEnc = apiInterface.getResponse2(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        GetAuthorizationCodeResponse::class.java
                    )
                    // Wrapping raw() keeps code 200, so the caller's isSuccessful() check passes
                    // and no retry on the backup URL happens.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // For a 401 from the server, say, the caller receives an error Response with
                    // code 401 and the server's error body, and then retries on baseUrl2.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                // Null from here also covers a 200 reply that failed to decrypt or parse, which
                // the caller cannot tell apart from a network error.
                AppLogger.instance.logException("WebServices getAuthorizationCode Exception = \n", e)
                null
            }
        }

        // 获取服务器列表
        private fun getServersList(
            baseUrl: String,
            context: Context,
            request: GetServersListRequest
        ): Response<GetServersListResponse>? {
            // Makes one attempt at the server-list endpoint and matches getAPPSettings apart from
            // the interface and target type.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.GetServersList::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                // The blocking call throws IOException on a timeout or an unreachable host; that
                // is caught below and returned as null.
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                // Status 200 is the only code for which the body is decrypted and parsed into
                // GetServersListResponse.
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        GetServersListResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    // The rebuilt raw response keeps the code and message but not the server's
                    // headers.
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices getServersList Exception = \n", e)
                null
            }
        }

        // 获取令牌码
        private fun getTokenCode(
            baseUrl: String,
            context: Context,
            request: GetTokenCodeRequest
        ): Response<GetTokenCodeResponse>? {
            // Makes one attempt at the token-code endpoint against whichever base URL the caller
            // passes, with the same encrypt, send and decrypt sequence as the other workers.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.GetTokenCode::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                // Encryption happens after serialization, so any change to the request fields
                // changes the ciphertext the server has to decrypt.
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                return if (responseEnc.code() == 200) {
                    // Whatever decrypt returns goes straight to Gson, with no check in between.
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        GetTokenCodeResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // errorBody() is non-null only for non-2xx replies, and that is the only case
                    // in which this line completes.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices getTokenCode Exception = \n", e)
                null
            }
        }

        // 获取服务的状态
        private fun getStatus(
            baseUrl: String,
            context: Context,
            request: GetStatusRequest
        ): Response<GetStatusResponse>? {
            // Makes one attempt at the status endpoint, in the same flow as the other workers.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.GetStatus::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                // Each attempt is a separate blocking request, so a caller whose primary fails
                // waits for two requests in a row.
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        GetStatusResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    // A non-200 status produces a Response whose isSuccessful() is false only when
                    // the code is outside 2xx.
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                // Any exception raised above, including one from the logger, ends here as null.
                AppLogger.instance.logException("WebServices getStatus Exception = \n", e)
                null
            }
        }


        // 登录
        private fun loginProcess(
            baseUrl: String,
            context: Context,
            request: LoginRequest
        ): Response<LoginResponse>? {
            // Makes one attempt at the login endpoint, and like every worker writes the request
            // and its JSON to the debug log before encryption.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.LoginProcess::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                // A 200 whose body decrypts to valid JSON counts as success here, whatever the
                // fields of LoginResponse contain.
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        LoginResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // A rejected login with a 4xx status comes back as this error Response, which
                    // makes callLoginProcess retry on baseUrl2.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices loginProcess Exception = \n", e)
                null
            }
        }

        // 退出登录
        private fun logoutProcess(
            baseUrl: String,
            context: Context,
            request: LogoutRequest
        ): Response<LogoutResponse>? {
            // Makes one attempt at the logout endpoint, following the same serialize, encrypt,
            // execute and decrypt order.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.LogoutProcess::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                // A 200 here yields a success Response wrapping the server's raw reply, and any
                // other code goes to the rebuilt error path.
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        LogoutResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // The error keeps only the status, message and URL of the reply, so any
                    // headers the server sent with the failure are lost to the caller.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices logoutProcess Exception = \n", e)
                null
            }
        }

        // 刷新令牌码
        private fun refreshTokenCode(
            baseUrl: String,
            context: Context,
            request: RefreshTokenCodeRequest
        ): Response<RefreshTokenCodeResponse>? {
            // The last of the eight workers; like the others, it creates a new Gson for
            // serializing and another for parsing on every attempt.
            return try {
                val retrofit = RetrofitUtil.getClient(baseUrl, context)
                val apiInterface = retrofit.create(ApiInterface.RefreshTokenCode::class.java)
                AppLogger.instance.logDebug("request = \n $request")
                val json = Gson().toJson(request)
                AppLogger.instance.logDebug("json = \n $json")
                val encryptedRequest = PayloadCipher.encrypt(json)
                AppLogger.instance.logDebug("encryptedRequest = \n $encryptedRequest")
                // The encrypted string is the call's only argument, so the whole payload travels
                // in that one value.
                val responseEnc = apiInterface.getResponse(encryptedRequest).execute()
                AppLogger.instance.logDebug("response = \n $responseEnc")
                AppLogger.instance.logDebug("response body = \n ${responseEnc.body()}")
                // Exactly 200 leads to decryption, while for example a 403 goes to the error
                // branch and triggers the caller's fallback.
                return if (responseEnc.code() == 200) {
                    val decryptedResponse = PayloadCipher.decrypt(responseEnc.body().toString())
                    AppLogger.instance.logDebug("decResponse = \n $decryptedResponse")
                    val decRes = Gson().fromJson(
                        decryptedResponse,
                        RefreshTokenCodeResponse::class.java
                    )
                    // The success wraps the server's raw response, and its errorBody is null.
                    Response.success(decRes, responseEnc.raw()) // returns null errorBody
                } else {
                    val rawResponse = okhttp3.Response.Builder()
                        .code(responseEnc.code())
                        .message(responseEnc.message())
                        .protocol(Protocol.HTTP_1_1)
                        .request(
                            Request.Builder().url(responseEnc.raw().request.url).build()
                        )
                        .build()
                    // As in each worker, this branch returns a Response whose isSuccessful() is
                    // false, which is what makes the caller fall back.
                    Response.error(responseEnc.errorBody()!!, rawResponse)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("WebServices refreshTokenCode Exception = \n", e)
                null
            }
        }

    }
}
