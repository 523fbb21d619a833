/*
 * Client id and secret posted as the v1 authorize JSON body.
 */
package net.pellelio.android.network

data class GetAuthorizationCodeRequest (
    val client_id:String,
    val client_secret:String)
