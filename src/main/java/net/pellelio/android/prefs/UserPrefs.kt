/*
 * Exposes typed accessors over preference storage, each property reading and writing one key
 * through PrefUtils with the given context rather than caching values. Getters return a fixed
 * default when a key is unset: empty string, -1 or false. Setters for scalar values reject null,
 * and the app list is stored as JSON text via Gson and StringListToken.
 */
package net.pellelio.android.prefs

import android.content.Context

import com.google.gson.Gson

import net.pellelio.android.util.PrefUtils

/**
 * Properties live in the class body, so data-class equality and hashing depend only on context.
 */
data class UserPrefs(private val context: Context) {

    val configKey = "CONFIG_KEY_PLACEHOLDER"
    val secondaryKey = "SECONDARY_KEY_PLACEHOLDER"

    /**
     * Read-only here; the value comes from whatever else writes the LASTHOST key.
     */
    val lastConnected: String?
        get() = PrefUtils.getStringPref(context, "LASTHOST", "")

    // Stored as a JSON array of package names
    var whiteListApps: ArrayList<String>?
        get() {
            // An unset key reads as an empty string, which Gson decodes to null; a stored list
            // comes back as an ArrayList.
            return Gson().fromJson<ArrayList<String>>(PrefUtils.getStringPref(context, "whiteListApps", ""), StringListToken().type)
        }
        set(value) = PrefUtils.putPref(context, "whiteListApps", Gson().toJson(value))

    /**
     * Each setter below uses !!, so assigning null throws NullPointerException before anything is
     * written.
     */
    var accessToken: String?
        get() = PrefUtils.getStringPref(context, "accessToken", "")
        set(value) = PrefUtils.putPref(context, "accessToken", value!!)

    var refreshToken: String?
        get() = PrefUtils.getStringPref(context, "refreshToken", "")
        set(value) = PrefUtils.putPref(context, "refreshToken", value!!)

    var authorizationCode: String?
        get() = PrefUtils.getStringPref(context, "authorizationCode", "")
        set(value) = PrefUtils.putPref(context, "authorizationCode", value!!)

    var firebaseToken: String?
        get() = PrefUtils.getStringPref(context, "firebaseToken", "")
        set(value) = PrefUtils.putPref(context, "firebaseToken", value!!)

    /**
     * Reading before any write yields -1, distinct from any stored zero.
     */
    var dataRemaining: Long?
        get() = PrefUtils.getLongPref(context, "dataRemaining", -1)
        set(value) = PrefUtils.putPref(context, "dataRemaining", value!!)

    var dataIsUnlimited: Boolean?
        get() = PrefUtils.getBooleanPref(context, "dataIsUnlimited", false)
        set(value) = PrefUtils.putPref(context, "dataIsUnlimited", value!!)

    var timeRemaining: Long?
        get() = PrefUtils.getLongPref(context, "timeRemaining", -1)
        set(value) = PrefUtils.putPref(context, "timeRemaining", value!!)

    var timeIsUnlimited: Boolean?
        get() = PrefUtils.getBooleanPref(context, "timeIsUnlimited", false)
        set(value) = PrefUtils.putPref(context, "timeIsUnlimited", value!!)

    var baseUrl1: String?
        get() = PrefUtils.getStringPref(context, "base_url1", "")
        set(value) = PrefUtils.putPref(context, "base_url1", value!!)

    var baseUrl2: String?
        get() = PrefUtils.getStringPref(context, "base_url2", "")
        set(value) = PrefUtils.putPref(context, "base_url2", value!!)

    var prefix: String?
        get() = PrefUtils.getStringPref(context, "prefix", "")
        set(value) = PrefUtils.putPref(context, "prefix", value!!)

    var pin: Long?
        get() = PrefUtils.getLongPref(context, "pin", -1L)
        set(value) = PrefUtils.putPref(context, "pin", value!!)

    var location: String?
        get() = PrefUtils.getStringPref(context, "location", "")
        set(value) = PrefUtils.putPref(context, "location", value!!)

    /**
     * Writes the three keys in order; a null argument throws at its own write, leaving earlier
     * keys already updated.
     */
    fun saveSession(accessToken: String?, refreshToken: String?, prefix: String?) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        this.prefix = prefix
    }

    override fun toString(): String = "User(context=$context)"
}
