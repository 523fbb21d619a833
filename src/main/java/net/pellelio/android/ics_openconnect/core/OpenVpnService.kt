package net.pellelio.android.ics_openconnect.core

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import net.pellelio.android.R
import net.pellelio.android.ics_openconnect.VpnProfile
import org.infradead.libopenconnect.VpnTunnel
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs the tunnel for the profile whose UUID it is started with. State 5 is connected, 6 is
 * disconnected and idle; every state change and every stats tick is announced to the listeners
 * that bound connectors register.
 */
class OpenVpnService : VpnService() {
    inner class LocalBinder : Binder() {
        val service: OpenVpnService
            get() = this@OpenVpnService
    }

    private val binder = LocalBinder()
    private val listeners = CopyOnWriteArrayList<Runnable>()
    /**
     * Starts at 6 so a connector bound before any session sees disconnected; every value must
     * index R.array.connection_states.
     */
    @Volatile private var connectionState = 6
    @Volatile private var tunnel: VpnTunnel? = null
    lateinit var profile: VpnProfile
    var startTime: Date? = null
    /** The tunnel's byte counts at the last tick; null until the tunnel has reported any. */
    @Volatile var stats: VPNConnector.Stats? = null

    /**
     * The platform binds with SERVICE_INTERFACE and must get VpnService's own binder; every other
     * bind is a connector that gets LocalBinder.
     */
    override fun onBind(intent: Intent): IBinder? =
        if (intent.action == SERVICE_INTERFACE) super.onBind(intent) else binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val found = intent?.getStringExtra("$packageName.UUID")?.let { ProfileManager.get(it) }
        // One session at a time: an unknown UUID, or a start while a tunnel exists, is ignored and
        // profile keeps its last value.
        if (found == null || tunnel != null) return START_NOT_STICKY
        profile = found
        val session = VpnTunnel(ProfileManager.getUrl(found.uuidString))
        // Set before the thread starts, so a start command that follows is refused.
        tunnel = session
        Thread { runSession(session) }.start()
        return START_NOT_STICKY
    }

    private fun runSession(session: VpnTunnel) {
        setState(0)
        if (session.connect()) {
            startTime = Date()
            // Cleared so connectors restart their counts from zero rather than reading the new
            // session's totals as a drop from the last one.
            stats = null
            setState(5)
            // Blocks this worker thread until the session ends; each tick builds a new Stats
            // object, which is how connectors tell a new tick apart.
            session.mainloop(1000) {
                stats = VPNConnector.Stats(session.txBytes, session.rxBytes)
                announce()
            }
        }
        // Cleared before 6 is announced, so a listener reacting to the disconnect can start
        // another session without it being refused.
        tunnel = null
        setState(6)
        stopSelf()
    }

    private fun setState(state: Int) {
        connectionState = state
        announce()
    }

    /**
     * Runs listeners on the calling thread, which for state changes and ticks is the session
     * thread, not the main thread.
     */
    private fun announce() = listeners.forEach { it.run() }

    fun addListener(listener: Runnable) = listeners.add(listener)

    fun removeListener(listener: Runnable) = listeners.remove(listener)

    fun getConnectionState(): Int = connectionState

    /**
     * Throws if connectionState falls outside the string array.
     */
    fun getConnectionStateName(): String = resources.getStringArray(R.array.connection_states)[connectionState]

    /** Shows the dialog the connection waits on; the tunnel never asks for input, so there is none. */
    fun startActiveDialog(activity: Activity) {}

    fun stopVPN() {
        // Does nothing when no session is running.
        tunnel?.cancel()
    }

    companion object {
        /** 1023 gives "1023 B", 1536 gives "1.5 KiB"; a speed gets "/s". */
        @JvmStatic
        fun humanReadableByteCount(bytes: Long, speed: Boolean): String {
            val suffix = if (speed) "/s" else ""
            if (bytes < 1024) return "$bytes B$suffix"
            var value = bytes.toDouble()
            var unit = -1
            // The first pass always runs because bytes is at least 1024, so unit ends at 0 (K) or
            // above: 1536 gives 1.5 with K. The cap at 5 (E) covers Long.MAX_VALUE, which gives
            // 8.0 EiB.
            while (value >= 1024 && unit < 5) {
                value /= 1024
                unit++
            }
            // Locale.US keeps a dot as the decimal mark whatever the device locale, e.g. "10.0
            // GiB".
            return String.format(Locale.US, "%.1f %siB%s", value, "KMGTPE"[unit], suffix)
        }

        /** Time since startTime (milliseconds since the epoch) as hours:minutes:seconds. */
        @JvmStatic
        fun formatElapsedTime(startTime: Long): String {
            // Clamped at 0 so a start time ahead of the clock shows 00:00:00; hours do not wrap,
            // so 90061 s gives 25:01:01.
            val seconds = maxOf(0L, (System.currentTimeMillis() - startTime) / 1000)
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        }
    }
}
