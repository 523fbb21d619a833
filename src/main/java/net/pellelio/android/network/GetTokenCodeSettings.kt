/*
 * Pairs two Android app strings, nested inside GetTokenCodeResponse as its settings.
 */
package net.pellelio.android.network

data class GetTokenCodeSettings(
      val app_android_last_version: String,
      val app_android_download_link: String
)
