/*
 * Callbacks a host gets: a status text, and for fragments, the VPN service with an optional
 * connector.
 */
package net.pellelio.android.ui

import net.pellelio.android.ics_openconnect.core.OpenVpnService
import net.pellelio.android.ics_openconnect.core.VPNConnector

interface StatusInterface {
    interface StatusFragment {
        fun onUpdate(
            service: OpenVpnService,
            mConn: VPNConnector?
        )
    }

    fun onUpdate(status: String)
}
