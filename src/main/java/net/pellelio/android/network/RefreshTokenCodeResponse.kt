/*
 * Refresh reply: new access and refresh tokens, their expiry, a prefix and settings.
 */
package net.pellelio.android.network

data class RefreshTokenCodeResponse (
    val status: Boolean,
    val access_token: String,
    val refresh_token: String,
    val expires_in: Long,
    val prefix: String,
    val settings: RefreshTokenCodeSettings
)
