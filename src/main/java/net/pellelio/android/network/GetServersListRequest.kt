/*
 * Single access token sent when asking for the servers list.
 */
package net.pellelio.android.network

data class GetServersListRequest  (
    val access_token:String)
