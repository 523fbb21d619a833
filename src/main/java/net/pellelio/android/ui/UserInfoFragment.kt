/*
 * Shows the user's remaining time and data from a status request. onCreateView inflates the layout
 * with the information panel hidden, and requests status only when the stored pin and access token
 * pass its checks and a network is available. getStatus runs on a worker thread and retries once
 * after a token refresh on status 401 or 420. On a 200 with a body it returns to the UI thread,
 * shows the panel and fills both rows through setDataAndTime, animating two progress bars. The
 * host activity must implement StatusInterface.
 */
package net.pellelio.android.ui

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import net.pellelio.android.R
import net.pellelio.android.ViewIds.Ids
import net.pellelio.android.auth.BackgroundServices
import net.pellelio.android.ics_openconnect.core.OpenVpnService
import net.pellelio.android.network.GetStatusRequest
import net.pellelio.android.network.GetStatusResponse
import net.pellelio.android.network.WebServices
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.NetworkSettings
import net.pellelio.android.util.ProgressBarAnimation
import retrofit2.Response
import java.util.concurrent.Executors
import kotlin.math.roundToInt

class UserInfoFragment : Fragment() {

    private fun checkAndCallStatus() {
        // if network is available call get status
        try {
            // activity!! throws if the fragment is not attached; the catch below logs that instead
            // of crashing.
            if (NetworkSettings.instance.isNetworkAvailable(activity!!)) {
                getStatus()
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("UserInfoFragment checkAndCallStatus Exception: \n", e)
        }
    }







    private fun getStatus()
    {
        // One-thread pool per call; shutdown lets this single task finish and then frees the
        // thread.
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                // Preferences are read anew on each request, so a token refreshed elsewhere is
                // picked up.
                val userPrefs = UserPrefs(activity!!)
                val prefixedPin = userPrefs.prefix + userPrefs.pin
                // For example pin 1234 sends nextPin 1235; a missing pin throws here and is
                // logged.
                val nextPin = userPrefs.pin!! + 1


                var response: Response<GetStatusResponse>? =
                    WebServices.callGetStatus(
                        userPrefs,
                        activity!!,
                        GetStatusRequest(userPrefs.accessToken!!, prefixedPin, nextPin)
                    )



                // Either rejected status triggers at most one token refresh; if the refresh
                // reports failure the first response is kept.
                if ((response != null && response.code() == 401) || (response != null && response.code() == 420)) {
                    // token was rejected: refresh it and retry once
                    if (BackgroundServices.ensureValidToken(
                            activity!!,
                            userPrefs
                        )
                    ) {
                        // The retry reuses the same prefixedPin and nextPin; only the access token
                        // is read again after the refresh.
                        response = WebServices.callGetStatus(
                            userPrefs,
                            activity!!,
                            GetStatusRequest(userPrefs.accessToken!!, prefixedPin, nextPin)
                        )
                    }
                }



                // A null response ends the task silently, so the panel stays invisible.
                if (response == null) return@execute
                if (response.code() == 200 && response.body() != null) {
                    // Views may only be touched on the UI thread; a non-200 status or empty body
                    // skips the update.
                    activity!!.runOnUiThread {
                        // view is null once the fragment's view is destroyed, and the safe calls
                        // then skip it.
                        view?.findViewById<ConstraintLayout>(Ids.information)?.visibility = View.VISIBLE
                        setDataAndTime(response.body()!!)
                    }
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("UserInfoFragment getStatus Exception: \n", e)
            }

        } }.shutdown()
    }

    /**
     * Takes seconds and picks the largest unit that is at least one; 86400 to 172799 gives "1 Day"
     * and 3600 to 7199 gives "1 Hour".
     */
    private fun secondConverter(time : Long) : String {
        return if (time >= 60 * 60 * 24 && time/(60 * 60 * 24) == 1L) {
            "1 Day"
        } else if (time >= 60 * 60 * 24) {
            // Days are rounded, not truncated: 216000 seconds is 2.5 days and prints "3 Days".
            String.format("%1d Days", (time.toDouble()/(60 * 60 * 24)).roundToInt())
        } else if (time >= 60 * 60 && time/(60 * 60) == 1L) {
            "1 Hour"
        } else if (time >= 60 * 60) {
            // Hours are truncated and zero-padded: 9000 seconds prints "02 Hours".
            String.format("%1\$02d Hours", time/(60 * 60))
        } else if (time/60 == 1L) {
            "1 Minute"
        } else {
            // Anything under 60 seconds, including zero, prints "00 Minutes"; 300 prints "05
            // Minutes".
            String.format("%1\$02d Minutes", time/60)
        }

    }

    private fun setDataAndTime(response : GetStatusResponse)
    {
        try {
            val info_view = view
            // Without a view there is nothing to fill, so the method returns before building any
            // animation.
            if (info_view == null) return
            var timeProgress: ProgressBarAnimation
            var dataProgress: ProgressBarAnimation

                // Unlimited time fills the bar to 100, shows "Unlimited" and blanks the remaining
                // and used texts.
                if (response.time_is_unlimited) {
                    timeProgress = ProgressBarAnimation(
                        info_view.findViewById(Ids.timeProgress),
                        0f,
                        100f
                    )
                    info_view.findViewById<TextView>(Ids.totalTimeValue).text = "Unlimited"
                    info_view.findViewById<TextView>(Ids.timeRemaining).text = ""
                    info_view.findViewById<TextView>(Ids.timeUsed).text = ""
                    info_view.findViewById<TextView>(Ids.timePercent).text = "100%"
                } else {
                    // The bar animates from 0 up to the remaining percentage the server sends.
                    timeProgress = ProgressBarAnimation(
                        info_view.findViewById(Ids.timeProgress),
                        0f,
                        response.time_remaining_percentage.toFloat()
                    )
                    info_view.findViewById<TextView>(Ids.totalTimeValue).text = secondConverter(response.total_time)
                    info_view.findViewById<TextView>(Ids.timeRemaining).text = "Remaining : ${secondConverter(response.time_remaining)}"
                    info_view.findViewById<TextView>(Ids.timeUsed).text = "Used : ${secondConverter(response.time_used)}"
                    info_view.findViewById<TextView>(Ids.timePercent).text = "${response.time_remaining_percentage}%"
                }




                if (response.data_is_unlimited) {
                    dataProgress = ProgressBarAnimation(
                        info_view.findViewById(Ids.dataProgress),
                        0f,
                        100f
                    )
                    info_view.findViewById<TextView>(Ids.totalDataValue).text = "Unlimited"
                    info_view.findViewById<TextView>(Ids.dataRemaining).text = ""
                    info_view.findViewById<TextView>(Ids.dataUsed).text = ""
                    info_view.findViewById<TextView>(Ids.dataPercent).text = "100%"
                } else {
                    dataProgress = ProgressBarAnimation(
                        info_view.findViewById(Ids.dataProgress),
                        0f,
                        response.data_remaining_percentage.toFloat()
                    )
                    // Byte counts are formatted with OpenVpnService.humanReadableByteCount before
                    // display.
                    info_view.findViewById<TextView>(Ids.totalDataValue).text = OpenVpnService.humanReadableByteCount(response.total_data, false)
                    info_view.findViewById<TextView>(Ids.dataRemaining).text = "Remaining : ${OpenVpnService.humanReadableByteCount(response.data_remaining, false)}"
                    info_view.findViewById<TextView>(Ids.dataUsed).text = "Used : ${OpenVpnService.humanReadableByteCount(response.data_used, false)}"
                    info_view.findViewById<TextView>(Ids.dataPercent).text = "${response.data_remaining_percentage}%"
                }






            // Both bars animate together over 1500 ms.
            timeProgress.duration = 1500
            dataProgress.duration = 1500
            info_view.findViewById<ProgressBar>(Ids.timeProgress).startAnimation(timeProgress)
            info_view.findViewById<ProgressBar>(Ids.dataProgress).startAnimation(dataProgress)
        } catch (e: Exception) {
            AppLogger.instance.logException("UserInfoFragment setDataAndTime Exception: \n", e)
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        try {
            val view = inflater.inflate(R.layout.fragment_user_info, container, false)
            // Hidden until a successful status response makes it visible.
            view.findViewById<ConstraintLayout>(Ids.information).visibility = View.INVISIBLE



            context?.let {
                val u = UserPrefs(it)
                // A pin of exactly -1 skips the status request; a null or any other pin proceeds
                // to the token check.
                if (u.pin == null || u.pin != -1L) {

                    // The request is made only with a non-null, non-empty access token.
                    if (u.accessToken != null && u.accessToken!!.isNotEmpty() && u.accessToken != "") {
                        checkAndCallStatus()
                    }
                }
            }


            (activity as StatusInterface).onUpdate("PIN code:")
            return view
        } catch (e: Exception) {
            AppLogger.instance.logException("UserInfoFragment onCreateView Exception: \n", e)
            return view
        }


    }
}
