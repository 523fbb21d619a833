/*
 * Logout reply body: a status flag and a time_is_unlimited string.
 */
package net.pellelio.android.network

data class LogoutResponse (
    val status: Boolean,
    val time_is_unlimited: String
)
