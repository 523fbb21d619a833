package net.pellelio.android.api

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import net.pellelio.android.ics_openconnect.core.OpenVpnService

/**
 * Asks for the VPN permission, then starts OpenVpnService with the profile UUID it was given and
 * closes. A refused permission starts nothing.
 */
class GrantPermissionsActivity : Activity() {
    private val requestVpn = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // VpnService.prepare returns null once this app already holds VPN consent, so the OK
        // result is delivered directly and no system dialog shows.
        val prepare = VpnService.prepare(this)
        if (prepare == null) onActivityResult(requestVpn, RESULT_OK, null)
        else startActivityForResult(prepare, requestVpn)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestVpn && resultCode == RESULT_OK) {
            val key = "$packageName.UUID"
            startService(Intent(this, OpenVpnService::class.java).putExtra(key, intent.getStringExtra(key)))
        }
        // Finishes on refusal and on any other result too, so this screen never stays open.
        finish()
    }
}
