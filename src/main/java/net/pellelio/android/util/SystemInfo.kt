/*
 * Reads device, network and app details, mostly as computed properties that query the system again
 * on every access through the app-wide App.context. AppLogger attaches several of these values as
 * custom keys to crash reports. networkSubtype, androidId, wifiMacAddress and phoneInfo catch any
 * exception and return null, and getAppVersion maps a missing package to an empty string.
 * userAgent, getStringResource and getColor do not catch, and userAgent throws if the http.agent
 * property is unset.
 */
package net.pellelio.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import net.pellelio.android.App

object SystemInfo {
    val instance: SystemInfo
        get() = this


    /**
     * Resolves the id against App.context resources; an unknown id throws rather than returning a
     * default.
     */
    fun getStringResource(id: Int): String {
        return App.context.resources.getString(id)
    }

    /**
     * Returns the user agent of the current running environment
     * @return [String]
     */
    val userAgent: String
        get() = System.getProperty("http.agent")!!

    /**
     * Get the current running application version
     * @param context [Context]
     * @return [String]
     */
    fun getAppVersion(context: Context): String {
        return try {
            // Only NameNotFoundException is caught, and it becomes an empty string; the version
            // name is returned as stored.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Subtype name of the active network (e.g. 3G, 4G or EDGE/GPRS)
     * @return [String] or null when there is no active network
     */
    val networkSubtype: String?
        get() {
            // Stays null when there is no active network or when the lookup throws.
            var networkSubtype: String? = null
            try {
                val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val ni = cm.activeNetworkInfo
                if (ni != null) {
                    networkSubtype = ni.subtypeName
                }
            } catch (e: Exception) {
            }
            return networkSubtype
        }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(App.context, id)
    }

    /**
     * Get a one time unique id for android
     * @return [String]
     */
    @get:SuppressLint("HardwareIds")
    val androidId: String?
        get() = try {
            // Any exception while reading the secure setting yields null.
            Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }

    /**
     * Get the user device WI-FI connected MAC address
     * @return [String]
     */
    @get:SuppressLint("HardwareIds")
    val wifiMacAddress: String?
        get() {
            return try {
                // Any exception while reading the connection info, including a failed service
                // cast, yields null.
                val wm = App.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val info = wm.connectionInfo
                info.macAddress
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Get the device mobile phone info
     * @return [String]
     */
    @get:SuppressLint("MissingPermission", "HardwareIds")
    val phoneInfo: String?
        get() {
            return try {
                val telephonyManager = App.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reading these telephony values can throw SecurityException without the
                // phone-state permission; the catch then drops everything collected so far and
                // returns null.
                val simNumber = telephonyManager.simSerialNumber
                val networkCountryIso = telephonyManager.networkCountryIso
                val simCountryIso = telephonyManager.simCountryIso
                val softwareVersion = telephonyManager.deviceSoftwareVersion
                val voiceMailNumber = telephonyManager.voiceMailNumber

                // Get the phone type
                val intPhoneType = telephonyManager.phoneType
                var strPhoneType = ""
                // Phone types other than NONE, GSM and CDMA, such as SIP, leave strPhoneType
                // empty.
                when (intPhoneType) {
                    TelephonyManager.PHONE_TYPE_NONE -> strPhoneType = "NONE"
                    TelephonyManager.PHONE_TYPE_GSM -> strPhoneType = "GSM"
                    TelephonyManager.PHONE_TYPE_CDMA -> strPhoneType = "CDMA"
                }
                val isRoaming = telephonyManager.isNetworkRoaming
                // Builds one text block where each field starts on a new line and all but the last
                // end with a comma; a null value is written as the word null by the string
                // template.
                var PhoneInfo = "\n Sim Serial Number: $simNumber , "
                PhoneInfo += "\n Network Country ISO: $networkCountryIso , "
                PhoneInfo += "\n SIM Country ISO: $simCountryIso , "
                PhoneInfo += "\n Software Version: $softwareVersion , "
                PhoneInfo += "\n Voice Mail Number: $voiceMailNumber , "
                PhoneInfo += "\n Phone Network Type: $strPhoneType , "
                PhoneInfo += "\n In Roaming? : $isRoaming"
                PhoneInfo
            } catch (ex: Exception) {
                null
            }
        }
}
