/*
 * Immutable carrier of a login's access token, ip and both pin values.
 */
package net.pellelio.android.network

data class LoginRequest(
    val access_token: String,
    val ip: String,
    val pin: String,
    val pin2: Long
)
