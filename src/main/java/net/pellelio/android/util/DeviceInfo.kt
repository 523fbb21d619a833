package net.pellelio.android.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

/**
 * Device info getter
 */
object DeviceInfo {
    val instance: DeviceInfo
        get() = this


    /**
     * Capitalises the first letter after each whitespace run and leaves other characters
     * unchanged, e.g. "samsung galaxy" becomes "Samsung Galaxy".
     */
    private fun capitalizeWords(v: String): String {
        if (TextUtils.isEmpty(v)) {
            return v
        }
        val chars = v.toCharArray()
        val phrase = StringBuilder()
        var nextIsUpper = true
        for (c in chars) {
            if (nextIsUpper && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c))
                nextIsUpper = false
                continue
            } else if (Character.isWhitespace(c)) {
                nextIsUpper = true
            }
            phrase.append(c)
        }
        return phrase.toString()
    }

    /**
     * Returns the consumer friendly device name
     */
    val deviceName: String
        get() {
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            // When the model already starts with the manufacturer, only the model is used to avoid
            // repeating the name.
            return if (model.startsWith(manufacturer)) {
                capitalizeWords(model)
            } else {
                capitalizeWords(manufacturer) + " " + model
            }
        }

    /**
     * Returns the MAC address of the first interface with the given name, or of the
     * first interface when no name is given; empty string if none is found or the
     * interface has no hardware address
     * @param interfaceName [String]
     * @return [String]
     */
    fun getMacAddress(interfaceName: String?): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                // With a name, non-matching interfaces are skipped by case-insensitive comparison;
                // with null, the first interface is used.
                if (interfaceName != null) {
                    if (!intf.name.equals(interfaceName, ignoreCase = true)) {
                        continue
                    }
                }
                // The first chosen interface with no hardware address ends the search with an
                // empty string rather than trying the next one.
                val mac: ByteArray = intf.hardwareAddress ?: return ""
                val buf = StringBuilder()
                for (i in mac) {
                    // Each byte becomes two hex digits plus a colon, e.g. bytes 0x0A,0xFF give
                    // "0A:FF:" before the trailing colon is removed.
                    buf.append(String.format("%02X:", i))
                }
                // An empty address yields an empty string, so the colon removal is guarded.
                if (buf.isNotEmpty()) {
                    buf.deleteCharAt(buf.length - 1)
                }
                return buf.toString()
            }
        } catch (ignored: Exception) {
        }
        // Also returned when no interface matches or enumeration throws.
        return ""
    }

    /**
     * Get IP address from first non-loopback address
     * @param useIPv4  true=return ipv4, false=return ipv6
     * @return address or "null"
     */
    fun getIpAddress(useIPv4: Boolean): String {
        var strRetour = "null"
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // A colon in the textual form marks an IPv6 address; IPv4 text never
                        // contains one.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr
                            }
                        } else {
                            if (!isIPv4) {
                                // For example "fe80::1%wlan0" becomes "FE80::1".
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                strRetour =
                                    if (delim < 0) sAddr.toUpperCase() else sAddr.substring(
                                        0,
                                        delim
                                    ).toUpperCase()
                                return strRetour
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }

        // The literal "null" text, not a null reference, is returned when nothing matches or an
        // exception occurs.
        return strRetour
    }

    /**
     * Hides the soft keyboard from screen
     * @param activity [Activity]
     */
    fun hideKeyboard(activity: Activity) {
        val inputManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val focusedView = activity.currentFocus
        // Without a focused view a fresh View is used, whose window token is null.
        inputManager.hideSoftInputFromWindow((focusedView ?: View(activity)).windowToken, 0)
    }

    /**
     * Get user device OS version
     * @return [String]
     */
    val osVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * Check for network connectivity at the moment
     * @param activity [Activity]
     * @return Boolean
     */
    fun isNetworkConnected(activity: Activity): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Unlike NetworkSettings.isNetworkAvailable, an exception from the service lookup is not
        // caught here.
        return cm.activeNetworkInfo != null
    }

}
