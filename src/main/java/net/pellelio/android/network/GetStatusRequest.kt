/*
 * Carries an access token and two pin values for a status request.
 */
package net.pellelio.android.network

data class GetStatusRequest(
    val access_token: String,
    val pin: String,
    val pin2: Long
)
