package net.pellelio.android.ics_openconnect

import java.util.UUID

/**
 * A VPN server profile; ProfileManager keeps its URL under its UUID.
 */
class VpnProfile(val uuid: UUID) {
    /**
     * The same text ProfileManager uses as the key for this profile's URL.
     */
    val uuidString: String
        get() = uuid.toString()
}
