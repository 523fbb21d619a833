/*
 * Declares the Retrofit endpoints for authorization, tokens, app settings, login, logout, status
 * and the servers list, each inside its own nested interface. Only the v1 authorize call takes a
 * typed body. Every v2 call posts one multipart part named datas holding a String and returns the
 * reply as a String, so building and parsing that text is left to the caller.
 */
package net.pellelio.android.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ApiInterface {

    //region GetAuthorizationCode
    interface GetAuthorizationCode {
        /**
         * Sends GetAuthorizationCodeRequest as the body with a JSON content type and reads back a
         * typed GetAuthorizationCodeResponse.
         */
        @Headers("Content-Type: application/json")
        @POST("api/v1/auth/authorize")
        fun getResponse(@Body request: GetAuthorizationCodeRequest): Call<GetAuthorizationCodeResponse>

        /**
         * Same authorize action at v2, using the datas string instead of a typed request.
         */
        @Multipart
        @POST("api/v2/auth/authorize")
        fun getResponse2(@Part("datas") request: String): Call<String>
    }
    //endregion

    //region GetToken
    interface GetTokenCode {
        @Multipart
        @POST("api/v2/auth/token")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion

    //region RefreshToken
    interface RefreshTokenCode {
        @Multipart
        @POST("api/v2/auth/refresh-token")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion

    //region GetAPPSettings
    interface GetAPPSettings {
        @Multipart
        @POST("api/v2/auth/get/app-settings")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion

    //region LoginProcess
    interface LoginProcess {
        @Multipart
        @POST("api/v2/auth/post/login")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion

    //region LogoutProcess
    interface LogoutProcess {
        @Multipart
        @POST("api/v2/auth/post/logout")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion
    interface GetStatus {
        @Multipart
        @POST("api/v2/auth/get/status")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //region GetServersList
    interface GetServersList {
        @Multipart
        @POST("api/v2/auth/get/servers")
        fun getResponse(@Part("datas") request: String): Call<String>
    }
    //endregion
}
