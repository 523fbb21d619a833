package net.pellelio.android.ics_openconnect.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Binds to OpenVpnService and calls onUpdate for each state change and stats tick it announces,
 * on the main thread when the connector belongs to an activity. Keeps the last two stats and the
 * difference between them.
 */
abstract class VPNConnector(private val context: Context, private val isActivity: Boolean) {
    /**
     * Byte counts; the default of zero is the baseline before any tick.
     */
    class Stats(val txBytes: Long = 0, val rxBytes: Long = 0)

    var oldStats = Stats()
    var newStats = Stats()
    var deltaStats = Stats()
    var statsValid = false
    private var service: OpenVpnService? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The service announces from its session thread, so an activity's update is posted to the main
     * thread; other connectors update on the announcing thread.
     */
    private val listener = Runnable { if (isActivity) handler.post { update() } else update() }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves service null and registers no listener.
            service = (binder as? OpenVpnService.LocalBinder)?.service ?: return
            service!!.addListener(listener)
            update()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    init {
        // BIND_AUTO_CREATE only creates the service; no session runs until a start command brings
        // a profile UUID.
        context.bindService(Intent(context, OpenVpnService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    private fun update() {
        val current = service ?: return
        val stats = current.stats
        if (stats == null) {
            // A new session has not reported yet: its counts start again from zero.
            newStats = Stats()
            statsValid = false
        } else if (stats !== newStats) {
            oldStats = newStats
            newStats = stats
            // For example, an old tx of 1000 and a new tx of 1500 give a delta of 500. The first
            // tick after a reset is measured from zero.
            deltaStats = Stats(newStats.txBytes - oldStats.txBytes, newStats.rxBytes - oldStats.rxBytes)
            statsValid = true
        }
        onUpdate(current)
    }

    abstract fun onUpdate(service: OpenVpnService)

    /** Dismisses the dialog the connection waits on; the tunnel never asks for input, so there is none. */
    fun stopActiveDialog() {}

    fun unbind() {
        // Removed before unbinding, so the service stops calling into this connector.
        service?.removeListener(listener)
        service = null
        context.unbindService(connection)
    }
}
