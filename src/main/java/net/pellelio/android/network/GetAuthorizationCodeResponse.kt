/*
 * Typed v1 authorize reply: status flag and the issued authorization code.
 */
package net.pellelio.android.network

data class GetAuthorizationCodeResponse (
    val status:Boolean,
    val authorization_code: String)
