package net.pellelio.android.ics_openconnect.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.pellelio.android.ics_openconnect.VpnProfile
import java.util.UUID

/**
 * The server profiles, each a UUID with its server URL, kept in stored order in their own
 * preferences file.
 */
object ProfileManager {
    private lateinit var prefs: SharedPreferences
    /**
     * LinkedHashMap keeps insertion order, and Gson reads it back in the stored order.
     */
    private val urls = LinkedHashMap<String, String>()

    fun init(context: Context) {
        prefs = context.getSharedPreferences("profiles", Context.MODE_PRIVATE)
        // Cleared so a second init reloads from the file instead of merging with the old map.
        urls.clear()
        prefs.getString("profiles", null)?.let {
            urls.putAll(Gson().fromJson<LinkedHashMap<String, String>>(it, object : TypeToken<LinkedHashMap<String, String>>() {}.type))
        }
    }

    fun getProfiles(): Collection<VpnProfile> = urls.keys.map { VpnProfile(UUID.fromString(it)) }

    fun get(uuid: String): VpnProfile? = if (urls.containsKey(uuid)) VpnProfile(UUID.fromString(uuid)) else null

    /**
     * Throws when the UUID has no profile; OpenVpnService calls it only after get found one.
     */
    fun getUrl(uuid: String): String = urls[uuid]!!

    fun create(url: String): VpnProfile {
        val profile = VpnProfile(UUID.randomUUID())
        urls[profile.uuidString] = url
        // Every create rewrites the whole map; apply writes to disk in the background.
        prefs.edit().putString("profiles", Gson().toJson(urls)).apply()
        return profile
    }

    /**
     * Creates a profile for each server URL that has none yet.
     */
    fun addAll(servers: List<String>) {
        // The filter is checked before any create, so distinct is what keeps a URL listed twice
        // from getting two profiles: ["a", "a"] on an empty store creates one.
        servers.filter { !urls.containsValue(it) }.distinct().forEach { create(it) }
    }
}
