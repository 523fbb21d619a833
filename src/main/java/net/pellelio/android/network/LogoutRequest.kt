/*
 * Carries a logout's pin and access token; the token may be null.
 */
package net.pellelio.android.network

data class LogoutRequest(
    val access_token: String?,
    val pin: String
)
