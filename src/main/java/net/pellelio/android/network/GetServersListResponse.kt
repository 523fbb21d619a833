/*
 * Servers list reply: status flag and the server entries as strings.
 */
package net.pellelio.android.network

data class GetServersListResponse (
    val status:Boolean,
    val servers: ArrayList<String>)
