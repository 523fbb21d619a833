/*
 * Shows VPN connection status for the host activity, which calls onUpdate with the service and its
 * VPNConnector. In the connected state, updateUI fills in session time, total data, per-direction
 * tx and rx lines, and the connect button's green shadow. It also runs a one-time vibration and
 * saves the last host, both guarded by a VibrateStatus flag kept in shared preferences. Any other
 * state reports the state name and re-arms that flag. onCreateView must run before any onUpdate,
 * because mView and vibratePref are dereferenced with !!.
 */
package net.pellelio.android.ics_openconnect.fragments

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.content.SharedPreferences
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.gigamole.library.ShadowLayout

import net.pellelio.android.R
import net.pellelio.android.ics_openconnect.core.OpenVpnService
import net.pellelio.android.ics_openconnect.core.ProfileManager
import net.pellelio.android.ics_openconnect.core.VPNConnector
import net.pellelio.android.ui.StatusInterface
import net.pellelio.android.util.AppLogger.logException
import net.pellelio.android.util.putPref

class StatusStatusFragment : Fragment(), StatusInterface.StatusFragment {

    /**
     * Inflated root view, set in onCreateView; every status lookup goes through it.
     */
    private var mView: View? = null
    private var sheetBehavior: BottomSheetBehavior<*>? = null
    private var vibratePref: SharedPreferences? = null

    private fun updateUI(service: OpenVpnService, mConn: VPNConnector) {

        val visibility: Int

        // state 5: connected
        if (service.getConnectionState() == 5) {

            val startTime = service.startTime
            // Both directions are summed, so 1000 bytes sent and 3000 received shows as 4000
            // bytes.
            val totalDataUsed = mConn.newStats.txBytes + mConn.newStats.rxBytes

            // startTime must be non-null while connected, or this throws.
            mView!!.findViewById<TextView>(R.id.time_remaining).text = "Session Time: "+OpenVpnService.formatElapsedTime(startTime!!.time)
            mView!!.findViewById<TextView>(R.id.total_data_used).text = "Session Data : "+OpenVpnService.humanReadableByteCount(totalDataUsed, false)

            // The default true means the first connection after a fresh install vibrates.
            val vibrateStatus = vibratePref!!.getBoolean("VibrateStatus", true)

            if(vibrateStatus){
                // The flag is cleared first, so later updates in the same connection skip the
                // vibration and the LASTHOST write. For example: connect vibrates once, further
                // updates don't, leaving the connected state re-arms the flag, and reconnecting
                // vibrates again.
                vibratePref!!.edit().putBoolean("VibrateStatus", false).apply()

                val mainActivity = activity!!
                val v = mainActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                val context = context
                // context is null when the fragment is detached; LASTHOST is then not written, but
                // the vibration still runs.
                if (context != null) {
                    val profile = service.profile
                    val url: String = ProfileManager.getUrl(profile.uuidString)
                    context.putPref("LASTHOST", url)
                }

                // API 26 and up uses VibrationEffect, and older versions use the duration
                // overload; both vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                }else{
                    v.vibrate(500)
                }
            }


            try {
                val shadow = activity!!.findViewById<ShadowLayout>(R.id.shadow_connect)
                // Comparing the colour first limits the view changes to the transition into green,
                // not every update.
                if (shadow.shadowColor != Color.GREEN) {
                    activity!!.findViewById<ShadowLayout>(R.id.shadow_connect).shadowColor = Color.GREEN
                    activity!!.findViewById<ShadowLayout>(R.id.shadow_connect).setIsShadowed(true)
                    activity!!.findViewById<ImageButton>(R.id.connect).setImageResource(R.drawable.ic_power_green)
                }
            } catch (e: NullPointerException) {
                logException("StatusStatusFragment 213", e)
            }
            (activity as StatusInterface).onUpdate("Connected")

            // INVISIBLE hides the lines but keeps their layout space, so the sheet does not shift
            // when stats become valid.
            val statsVisibility = if (mConn.statsValid) View.VISIBLE else View.INVISIBLE

            mView!!.findViewById<View>(R.id.tx).visibility = statsVisibility
            mView!!.findViewById<View>(R.id.rx).visibility = statsVisibility

            // Each line combines the change since the last sample with the running total, using
            // the oneway_bytecount format.
            val detail = getString(R.string.oneway_bytecount,
                    OpenVpnService.humanReadableByteCount(mConn.deltaStats.txBytes, true),
                    OpenVpnService.humanReadableByteCount(mConn.newStats.txBytes, false))

            writeStatusField(R.id.tx, null, detail)

            writeStatusField(R.id.rx, null,
                    getString(R.string.oneway_bytecount,
                            OpenVpnService.humanReadableByteCount(mConn.deltaStats.rxBytes, true),
                            OpenVpnService.humanReadableByteCount(mConn.newStats.rxBytes, false)))

            visibility = View.VISIBLE

        } else
        {
            (activity as StatusInterface).onUpdate(service.getConnectionStateName())

            // Safe calls let this run even when vibratePref has not been set yet.
            vibratePref?.edit()?.putBoolean("VibrateStatus", true)?.apply()

            visibility = View.INVISIBLE;
        }

        // connection_time is shown only in the connected state.
        mView!!.findViewById<View>(R.id.connection_time).visibility = visibility
    }

    /**
     * With no header the value is set as plain text; otherwise the header is rendered bold,
     * followed by a line break and the value, through Html.fromHtml.
     */
    private fun writeStatusField(id: Int, header_res: Int?, value: String) {
        mView!!.findViewById<TextView>(id).apply {
            if(header_res == null){
                text = value
            }else{
                text = Html.fromHtml("<b>" + getString(header_res) + "</b><br>" + value)
            }

        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mView = inflater.inflate(R.layout.status, container, false)

        sheetBehavior = BottomSheetBehavior.from(mView!!.findViewById<ConstraintLayout>(R.id.bottom_sheet))

        mView!!.findViewById<View>(R.id.detail).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the expanded state collapses; any other state, such as collapsed or
                // mid-drag, expands.
                if(sheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                {
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }else{
                    sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })

        // Both callbacks are empty, so sheet movements trigger nothing here.
        sheetBehavior!!.setBottomSheetCallback(object :  BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {

            }

            override fun onStateChanged(view: View, newState: Int) {

            }
        })

        // This must be set before any onUpdate reaches the connected branch, which dereferences
        // it with !!.
        vibratePref = activity!!.getSharedPreferences("VibratePref", Context.MODE_PRIVATE)

        return mView
    }

    override fun onUpdate(service: OpenVpnService, mConn: VPNConnector?) {
        // A null connector drops the update, so the views keep their previous values.
        if (mConn != null) {
            updateUI(service, mConn)
        }
    }

}
