/*
 * Holds a token reply: status, both tokens, expiry, prefix and nested settings.
 */
package net.pellelio.android.network

data class GetTokenCodeResponse(
    val status: Boolean,
    val access_token: String,
    val refresh_token: String,
    val expires_in: Long,
    val prefix: String,
    val settings: GetTokenCodeSettings
)
