/*
 * Client id and secret for requesting app settings, both plain strings.
 */
package net.pellelio.android.network

data class GetAPPSettingsRequest(
    val client_id:String,
    val client_secret:String)
