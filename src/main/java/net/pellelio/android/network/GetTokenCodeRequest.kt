/*
 * Carries device details and a grant type for a token request; authorization_code and device_token
 * may be null.
 */
package net.pellelio.android.network

data class GetTokenCodeRequest(
    val authorization_code: String?,
    val device_token: String?,
    val device_type: String,
    val grant_type: String,
    val device_version: String,
    val device_name: String,
    val device_mac: String,
    val meta_data : String
)
