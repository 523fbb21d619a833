/*
 * Settings reply: a status flag plus the AcceptableSettings record.
 */
package net.pellelio.android.network

data class GetAPPSettingsResponse (
    val status:Boolean,
    val acceptable_settings: AcceptableSettings)
