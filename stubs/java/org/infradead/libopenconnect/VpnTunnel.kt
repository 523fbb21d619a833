// Stand-in for the tunnel that the native VPN library opens (a device and a VPN gateway, which
// can't be had here). It takes the gateway URL, comes up for any URL it can parse and fails for
// others, exchanges one keepalive packet with the gateway on each tick, counting the bytes sent
// and received, and ends when cancelled.
package org.infradead.libopenconnect

import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class VpnTunnel(private val url: String) {
    @Volatile var txBytes = 0L
        private set
    @Volatile var rxBytes = 0L
        private set
    private val cancelled = CountDownLatch(1)

    fun connect(): Boolean = try {
        URI(if (url.contains("://")) url else "https://$url").host != null
    } catch (e: Exception) {
        false
    }

    fun mainloop(intervalMs: Long, onTick: () -> Unit) {
        while (!cancelled.await(intervalMs, TimeUnit.MILLISECONDS)) {
            txBytes += KEEPALIVE_BYTES
            rxBytes += KEEPALIVE_BYTES
            onTick()
        }
    }

    fun cancel() = cancelled.countDown()

    companion object {
        const val KEEPALIVE_BYTES = 64L
    }
}
