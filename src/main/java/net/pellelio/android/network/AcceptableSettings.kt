/*
 * App settings carried by GetAPPSettingsResponse: Android link and version, app name, and three
 * photo values.
 */
package net.pellelio.android.network

data class AcceptableSettings (
    val settings_app_android_link:String,
    val settings_app_android_version:String,
    val settings_app_name:String,
    val settings_app_photo_icon:String,
    val settings_app_photo_main:String,
    val settings_app_photo_normal:String)
