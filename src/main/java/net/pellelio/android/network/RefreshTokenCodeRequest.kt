/*
 * Request body carrying the refresh token, which may be null.
 */
package net.pellelio.android.network

data class RefreshTokenCodeRequest (
    val refresh_token: String?
)
