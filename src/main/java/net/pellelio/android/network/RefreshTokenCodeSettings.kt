/*
 * Nested refresh-reply settings: the latest Android app version and its download link.
 */
package net.pellelio.android.network

data class RefreshTokenCodeSettings (
    val app_android_last_version: String,
    val app_android_download_link: String
)
