/*
 * Runs the start screen: it checks permissions, the device and the network, waits for a Firebase
 * token, refreshes the API token, checks the app version, and then shows the PIN form. onCreate
 * sets up the shared state; launchActivity or onRequestPermissionsResult calls check, which leads
 * on through checkFirebaseToken, checkToken and checkUpdate to changeState. These steps run on
 * one-thread executors and return to the UI thread with runOnUiThread. A connect tap goes through
 * onUpdate and login; the view model's loginResponse then reaches handleLoginResponse, which
 * stores the quotas and servers and starts the VPN through connect and startVPN. Service callbacks
 * in vpnConnectorInitial keep mConnectionState up to date and swap the connect button's action and
 * the shown fragment.
 */
package net.pellelio.android.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.Toast

import com.gigamole.library.ShadowLayout

import java.net.HttpURLConnection
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_start.*

import net.pellelio.android.R
import net.pellelio.android.api.GrantPermissionsActivity
import net.pellelio.android.auth.BackgroundServices
import net.pellelio.android.data.startViewModel
import net.pellelio.android.dialogs.UpdateDialog
import net.pellelio.android.ics_openconnect.VpnProfile
import net.pellelio.android.ics_openconnect.core.OpenVpnService
import net.pellelio.android.ics_openconnect.core.ProfileManager
import net.pellelio.android.ics_openconnect.core.VPNConnector
import net.pellelio.android.ics_openconnect.fragments.StatusStatusFragment
import net.pellelio.android.network.GetAPPSettingsRequest
import net.pellelio.android.network.LoginResponse
import net.pellelio.android.network.RetrofitUtil
import net.pellelio.android.network.WebServices
import net.pellelio.android.prefs.UserPrefs
import net.pellelio.android.util.AppLogger
import net.pellelio.android.util.DeviceInfo
import net.pellelio.android.util.NetworkSettings
import net.pellelio.android.util.Security
import net.pellelio.android.util.SystemInfo
import net.pellelio.android.util.putPref
import net.pellelio.android.util.showToast

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Acting as a LocationListener lets GPS provider changes update isGPS, and acting as a
 * StatusInterface routes the status strings into onUpdate.
 */
class StartActivity: AppCompatActivity(), LocationListener, StatusInterface {

    /**
     * Set from the GPS provider in initialLocation and changed by the provider callbacks; onUpdate
     * will not log in while it is false.
     */
    private var isGPS = false
    /**
     * Assigned in initial(), which onCreate calls before any other step reads it.
     */
    internal lateinit var user: UserPrefs
    private lateinit var startController: StartController
    /**
     * The Koin-provided view model is copied into the top-level startViewModel in initial, and the
     * observers in this class read it from there.
     */
    private val vm: StartViewModel by viewModel()

    companion object {
        // Holds the most recently created instance, assigned in initial().
        @SuppressLint("StaticFieldLeak")
        lateinit var activity: Activity
    }

    /**
     * Stays null until vpnConnectorInitial runs; onDestroy stops its dialog and unbinds it.
     */
    internal var mConn: VPNConnector? = null
    /**
     * The last connection state received from the service. It starts at 6, the value for which
     * vpnConnectorInitial shows the PIN input and binds the button to login, so the first
     * different state switches to the status fragment.
     */
    internal var mConnectionState = 6
    /**
     * The status strings are matched by string equality in onUpdate, so callers must pass these
     * exact values.
     */
    val disconnectedStatus = "Disconnected"
    val gettingInfoStatus = "Getting user info"
    val pingingStatus = "Finding the best server"
    /**
     * Matched in onRequestPermissionsResult to find the answer to the request made in
     * requestPermissions.
     */
    private val TELEPHONY_LOCATION_REQUEST_CODE = 1


    /**
     * Callable from worker threads such as checkToken and checkUpdate; the UI work is posted to
     * the main thread.
     */
    internal fun changeState() {
        runOnUiThread {
            try {
                inSplash.visibility = View.GONE
                inStartBody.visibility = View.VISIBLE
                checkStatus()
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity changeState Exception: \n", e)
            }
        }
    }

    /**
     * The root check comes first, and a finished activity stops here. Without a network the token
     * and update checks are skipped and the start body is shown at once.
     */
    private fun check() {
        try {
            if (checkRoot()) return
            if (NetworkSettings.instance.ensureNetworkConnected(this)) {
                checkFirebaseToken()
            } else {
                changeState()
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity check Exception: \n", e)
        }
    }

    private fun checkFirebaseToken() {
        // The pool has one thread and is shut down right after execute; the queued task still
        // runs, and the pool then ends.
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                AppLogger.instance.logDebug("user.firebaseToken = ${user.firebaseToken}")
                // With no Firebase token yet, this waits for the view model to report one;
                // checkToken runs only when that value becomes true. LiveData is observed on the
                // UI thread.
                if (user.firebaseToken != "") checkToken() else runOnUiThread {
                    // The observer is tied to this activity's lifecycle and calls checkToken only
                    // for a true value; null or false does nothing.
                    startViewModel?.isExistFirebaseToken?.observe(this@StartActivity, Observer { b ->
                        AppLogger.instance.logDebug("startViewModel?.isExistFirebaseToken?.observe = $b")
                        if (b == true) checkToken()
                    })
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity checkFirebaseToken Exception: \n", e)
            }
        } }.shutdown()
    }

    /**
     * Returns true only when the activity has been finished. An exception while checking returns
     * false, so startup goes on.
     */
    private fun checkRoot(): Boolean {
        try {
            if (Security.instance.isRooted() || NetworkSettings.instance.isEmulator) {
                AppLogger.instance.showToast("Tampered devices are not supported.")
                finish()
                return true
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity checkRoot Exception: \n", e)
        }
        return false
    }

    /**
     * A stored PIN of -1 is treated like null: no user info fragment is shown.
     */
    private fun checkStatus() {
        try {
            val pin = user.pin
            if (pin != null && pin != -1L) {
                replace(R.string.userInfo, UserInfoFragment())
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity checkStatus Exception: \n", e)
        }
    }

    /**
     * This runs after a Firebase token exists, either already stored or reported by the view
     * model.
     */
    internal fun checkToken() {
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                // A fresh token is fetched only when either stored token is empty; if fetching
                // fails the update check is skipped and the start screen is shown at once.
                if (user.accessToken == "" || user.refreshToken == "") {
                    if (!BackgroundServices.ensureValidToken(this@StartActivity, user)) {
                        runOnUiThread {
                            AppLogger.instance.showToast(SystemInfo.instance.getStringResource(R.string.get_token_false))
                        }
                        // changeState posts its own UI work, so calling it from this worker thread
                        // is allowed.
                        changeState()
                        return@execute
                    }
                }
                checkUpdate()
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity checkToken Exception: \n", e)
            }
        } }.shutdown()
    }

    /**
     * At most one retry: for example, if the first call returns 401 and the token refresh
     * succeeds, the second response is the one used. If the refresh fails, the 401 response
     * reaches the logging branch below.
     */
    private fun checkUpdate() {
        Executors.newFixedThreadPool(1).apply { execute {
            try {
                var response = WebServices.callGetAPPSettings(user, this@StartActivity, GetAPPSettingsRequest(user.configKey, user.secondaryKey))
                if (response != null && (response.code() == 401 || response.code() == 420)) {
                    if (BackgroundServices.ensureValidToken(this@StartActivity, user)) {
                        response = WebServices.callGetAPPSettings(user, this@StartActivity, GetAPPSettingsRequest(user.configKey, user.secondaryKey))
                    }
                }
                if (response != null) {
                    val httpCode = response.code()
                    val body = response.body()
                    if (httpCode == HttpURLConnection.HTTP_OK && body != null) {
                        val appVersion = SystemInfo.instance.getAppVersion(this@StartActivity)
                        // Versions are compared as unequal, not as older or newer, so any
                        // difference from the server value opens the update dialog.
                        if (appVersion != body.acceptable_settings.settings_app_android_version) {
                            val settings_app_android_link = body.acceptable_settings.settings_app_android_link
                            runOnUiThread {
                                try {
                                    UpdateDialog(this@StartActivity, settings_app_android_link)
                                } catch (e: Exception) {
                                    AppLogger.instance.logException("StartActivity checkUpdate runOnUiThread Exception: \n", e)
                                }
                            }
                        }
                    } else AppLogger.instance.logException("checkUpdate response $response", null)
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity checkUpdate Exception: \n", e)
            }
            // Placed outside the try, so the start body appears whatever the update check returned
            // or threw.
            changeState()
        } }.shutdown()
    }

    /**
     * Picks the default server profile, or else the first stored one, and starts the VPN.
     */
    private fun connect() {
        try {
            DeviceInfo.instance.hideKeyboard(this)
            // Returns before any profile is read, so nothing is started without a network.
            if (!DeviceInfo.instance.isNetworkConnected(this)) {
                Toast.makeText(this, "No network connection", Toast.LENGTH_SHORT).show()
                return
            }
            val profiles = ProfileManager.getProfiles()
            AppLogger.instance.logDebug("Total profile count : ${profiles.size}")
            // A profile whose URL equals the built-in default host is preferred over the others.
            var profile: VpnProfile? = profiles.firstOrNull { ProfileManager.getUrl(it.uuidString) == "us8.gateway.example" }
            if (profile == null) {
                // Otherwise the first profile in list order is used. An empty list throws here;
                // the catch below logs it and shows the failure toast.
                profile = ArrayList(profiles)[0]
            }
            AppLogger.instance.logDebug("Connecting to Profile : ${ProfileManager.getUrl(profile!!.uuidString)}")
            startVPN(profile)
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity connect Exception: \n", e)
            runOnUiThread {
                AppLogger.instance.showToast("connect is failed.")
            }
        }
    }

    /**
     * Called from the loginResponse observer for each non-null response; it ends by calling
     * connect, which picks from the profiles added here.
     */
    private fun handleLoginResponse(response: LoginResponse) {
        try {
            val lastConnected = user.lastConnected
            val servers = response.servers
            // The last server, if any, is added when the list does not hold it yet.
            if (!lastConnected.isNullOrEmpty() && !servers.contains(lastConnected)) {
                servers.add(lastConnected)
            }
            ProfileManager.addAll(servers)

            putPref("success", true)
            user.timeRemaining = response.time_remaining
            user.dataRemaining = response.data_remaining
            user.timeIsUnlimited = response.time_is_unlimited
            user.dataIsUnlimited = response.data_is_unlimited
            // apply changes the response's own list, adding three fixed package names before the
            // list is stored as the white list.
            val whiteList = response.white_list_apps.apply {
                add("com.android.chrome")
                add("org.zwanoo.android.speedtest")
                add("org.zwanoo.android.speedtest.gworld")
            }
            user.whiteListApps = whiteList
            connect()
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity handleLoginResponse Exception: \n", e)
        }
    }

    /**
     * Sets up the shared activity, the user preferences, the controller,
     * the stored PIN, the default profile and the version text.
     */
    @SuppressLint("SetTextI18n")
    private fun initial() {
        // The order matters: user must exist before RetrofitUtil.initialBaseUrl and
        // StartController take it, and startViewModel must be set before listenerInitial observes
        // it.
        try {
            activity = this
            startViewModel = vm
            user = UserPrefs(this)
            RetrofitUtil.initialBaseUrl(user)
            startController = StartController(this, user)
            val pin = user.pin
            // Fills the PIN field only when a real PIN is stored; -1 is skipped the same way
            // checkStatus skips it.
            if (pin != null && pin != -1L) {
                input_pin.setText(pin.toString())
            }
            val profiles = ProfileManager.getProfiles()
            // A default profile is created only when no profiles are stored, so connect has one to
            // fall back on.
            if (profiles == null || profiles.isEmpty()) {
                ProfileManager.create("us8.gateway.example")
                AppLogger.instance.logDebug("Running with Default profile : us8.gateway.example")
            }
            tvAppVersion.text = "version: " + SystemInfo.instance.getAppVersion(this)
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity initial Exception: \n", e)
        }
    }

    /**
     * Initializes the start activity.
     */
    @SuppressLint("SetTextI18n", "HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        // initial must run first because launchActivity, check and listenerInitial all read user
        // or startViewModel.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        initial()
        launchActivity()
        listenerInitial()
        vpnConnectorInitial()
    }

    /**
     * Stops the animation and the location updates and releases the VPN connector before the
     * activity is destroyed.
     */
    override fun onDestroy() {
        // The animation and the location updates stop and the connector is released before the
        // activity itself is torn down.
        pulsator.stop()
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        // The active dialog is stopped before unbind, while the connector is still bound.
        mConn?.stopActiveDialog()
        mConn?.unbind()
        super.onDestroy()
    }

    /**
     * Called when the location changed; stores it in the user preferences.
     *
     * @param location Location
     */
    override fun onLocationChanged(location: Location?) {
        try {
            AppLogger.instance.logDebug("onLocationChanged location = $location")
            // The location is stored as its string form, not as separate coordinates.
            user.location = "$location"
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity onLocationChanged Exception: \n", e)
        }
    }

    /**
     * Called when the user turns GPS off.
     * @param provider String
     */
    override fun onProviderDisabled(provider: String?) {
        try {
            AppLogger.instance.logDebug("onProviderDisabled provider = $provider")
            isGPS = false
            AppLogger.instance.logDebug("mConnectionState = $mConnectionState")
            // Any state other than 6 leaves the stopVPN listener from vpnConnectorInitial bound to
            // the button, so this programmatic click stops the VPN.
            if (mConnectionState == 5) {
                AppLogger.instance.showToast(SystemInfo.instance.getStringResource(R.string.gps_off))
                connect.callOnClick()
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity onProviderDisabled Exception: \n", e)
        }
    }

    /**
     * Called when the user turns GPS on.
     * @param provider String
     */
    override fun onProviderEnabled(provider: String?) {
        try {
            AppLogger.instance.logDebug("onProviderEnabled provider = $provider")
            isGPS = true
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity onProviderEnabled Exception: \n", e)
        }
    }

    /**
     * Status changes are ignored; only enable and disable events update isGPS.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == TELEPHONY_LOCATION_REQUEST_CODE) {
            // Both permissions are checked again directly instead of reading grantResults. A
            // denial only shows a toast, and the activity stays where it was.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                check()
                initialLocation()
            } else {
                AppLogger.instance.showToast(SystemInfo.instance.getStringResource(R.string.telephony_location_permission))
            }
        }
    }

    /**
     * Shows the given status and reacts to it.
     * @param status String
     */
    override fun onUpdate(status: String) {
        // The status text is shown first, whatever branch follows.
        statusText.text = status
        if (status == disconnectedStatus) {
            try {
                replace(R.string.userInfo, UserInfoFragment())
                pulsator.start()
                return
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity onUpdate disconnectedStatus Exception: \n", e)
            }
        } else if (status == gettingInfoStatus) {
            try {
                // Login needs GPS to be on and a non-empty PIN. An empty field sets the label back
                // to the PIN prompt and keeps the pulse running.
                if (isGPS) {
                    if (input_pin.text.isNullOrEmpty()) {
                        showToast("Please enter your PIN")
                        statusText.text = "PIN code:"
                        return
                    }
                    pulsator.stop()
                    // toLong throws on text that is not a number; the catch below logs it and no
                    // login takes place.
                    user.pin = input_pin.text.toString().toLong()
                    login()
                } else {
                    AppLogger.instance.showToast(SystemInfo.instance.getStringResource(R.string.gps_off))
                }
            } catch (e: Exception) {
                AppLogger.instance.logException("StartActivity onUpdate gettingInfoStatus Exception: \n", e)
            }
        } else if (status == pingingStatus) {
            // nothing to do while pinging
        }
    }

    /**
     * The missing-permission warning is suppressed because both callers run this only after both
     * permissions are confirmed.
     */
    @SuppressLint("MissingPermission")
    private fun initialLocation() {
        try {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.apply {
                // The starting value for isGPS comes from whether the provider is enabled now; the
                // later callbacks keep it current.
                isGPS = isProviderEnabled(LocationManager.GPS_PROVIDER)
                // A zero time and a zero distance ask for every fix, and each one is passed to
                // onLocationChanged.
                requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, this@StartActivity)
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity initialLocation Exception: \n", e)
        }
    }

    /**
     * With both permissions granted, startup goes on at once; otherwise a dialog asks for them and
     * onRequestPermissionsResult continues.
     */
    private fun launchActivity() {
        if (ActivityCompat.checkSelfPermission(this@StartActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this@StartActivity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            check()
            initialLocation()
        } else {
            showPermissionDialog()
        }
    }

    private fun listenerInitial() {
        try {
            // Event listener for the pin entry form
            input_pin.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning false for an empty field leaves the Done action unhandled, so the
                    // keyboard stays open.
                    if (input_pin.text.toString() == "") {
                        showToast("Please enter your PIN")
                        return@setOnEditorActionListener false
                    }
                    // Saves the PIN and shows user info, but does not log in; login runs only from
                    // the connect button through onUpdate.
                    user.pin = input_pin.text.toString().toLong()
                    replace(R.string.userInfo, UserInfoFragment())
                    DeviceInfo.instance.hideKeyboard(this)
                    true
                } else {
                    false
                }
            }

            // EventListener for the connection form
            connect.setOnClickListener {
                // vpnConnectorInitial replaces this listener when the connection state changes.
                onUpdate(gettingInfoStatus)
            }

            // Observer for the login response
            startViewModel?.loginResponse?.observe(this, Observer { response: LoginResponse? ->
                if (response != null) {
                    handleLoginResponse(response)
                }
            })
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity listenerInitial Exception: \n", e)
        }
    }

    /**
     * Logs in when the network is available, fetching a token first
     * if no access or refresh token is stored.
     */
    private fun login() {
        try {
            // Returns quietly when no network is available; ensureNetworkConnected decides what
            // the user sees.
            if (!NetworkSettings.instance.ensureNetworkConnected(this))
                return
            // An empty access token or refresh token makes the controller fetch a token before
            // logging in.
            if (user.accessToken == "" || user.refreshToken == "")
                startController.getTokenAndLogin()
            else
                startController.login()
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity login Exception: \n", e)
        }
    }

    /**
     * Update the layout by replacing fragments.
     *
     * @param tag       Fragment Tag
     * @param mFragment Fragment
     */
    internal fun replace(tag: Int, mFragment: Fragment) {
        try {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
            // The tag is the text of the given string resource. vpnConnectorInitial uses the
            // R.string.status tag to find the status fragment again.
            fragmentTransaction.replace(R.id.content, mFragment, this@StartActivity.getString(tag))
            fragmentTransaction.commit()
        } catch (e: Exception) {
            // Failures are only printed, and the current fragment stays in place.
            e.printStackTrace()
        }
    }

    /**
     * Requests the location and phone state permissions.
     */
    private fun requestPermissions(){
        // Both permissions are asked for in one request with the code that
        // onRequestPermissionsResult expects.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE), TELEPHONY_LOCATION_REQUEST_CODE)
    }

    /**
     * Displays a dialog to notify the user regarding required permissions
     */
    private fun showPermissionDialog(){
        val builder = AlertDialog.Builder(this)
        // The dialog can't be cancelled, so the user must choose: Accept asks for the permissions,
        // and Cancel closes the activity.
        builder.setCancelable(false)
        builder.setPositiveButton("Accept") { dialog, _ ->
            requestPermissions()
            dialog.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setTitle(SystemInfo.instance.getStringResource(R.string.telephony_location_permission))
        builder.show()
    }

    /**
     * Starts the VPN service Activity
     */
    private fun startVPN(profile: VpnProfile) {
        val intent = Intent(this, GrantPermissionsActivity::class.java)
        // The profile UUID is passed as a string under a key made of the package name plus
        // ".UUID".
        intent.putExtra(packageName + ".UUID", profile.uuid.toString())
        intent.action = Intent.ACTION_MAIN
        startActivity(intent)
    }

    fun changeButtonStatus(color: String) {
        val shadowColor: Int
        val resource: Int
        // Only "green" and "red" are matched; any other string, even an empty one, gets the
        // default shadow color and icon.
        when (color) {
            "green" -> {
                shadowColor = Color.GREEN
                resource = R.drawable.ic_power_green
            }
            "red" -> {
                shadowColor = Color.RED
                resource = R.drawable.ic_power_red
            }
            else -> {
                shadowColor = Color.parseColor("#763F88")
                resource = R.drawable.ic_power
            }
        }

        findViewById<ShadowLayout>(R.id.shadow_connect).setShadowColor(shadowColor)
        findViewById<ShadowLayout>(R.id.shadow_connect).setIsShadowed(true)
        findViewById<ImageButton>(R.id.connect).setImageResource(resource)
    }

    /**
     * Creates the VPN connector that updates the screen whenever the
     * connection state of the service changes.
     */
    private fun vpnConnectorInitial() {
        try {
            // The connector calls onUpdate with the service each time it reports. The active
            // dialog is started and the status fragment, if shown, is refreshed on every call.
            mConn = object : VPNConnector(this, true) {
                override fun onUpdate(service: OpenVpnService) {
                    val sc = service.getConnectionState()

                    service.startActiveDialog(this@StartActivity)

                    val statusStatusFragment = supportFragmentManager.findFragmentByTag(getString(R.string.status))
                    if(statusStatusFragment != null){
                        (statusStatusFragment as StatusInterface.StatusFragment).onUpdate(service, mConn)
                    }

                    // The layout changes only when the state does. For example, 6 to 3 shows the
                    // status fragment and binds the button to stopVPN; 3 to 5 only records 5; 5 to
                    // 6 restores the input, the shadow, the icon and the login listener.
                    if(mConnectionState != sc) {
                        if(sc == 6){
                            backAnimation.playAnimation()
                            connect.setOnClickListener{ this@StartActivity.onUpdate(gettingInfoStatus) }
                            inputLayout.visibility = View.VISIBLE
                            findViewById<ShadowLayout>(R.id.shadow_connect).setShadowColor(SystemInfo.instance.getColor(R.color.colorShadow))
                            findViewById<ShadowLayout>(R.id.shadow_connect).setIsShadowed(true)
                            findViewById<ImageButton>(R.id.connect).setImageResource(R.drawable.ic_power)
                        }else if(mConnectionState == 6) {
                            backAnimation.pauseAnimation()
                            inputLayout.visibility = View.INVISIBLE
                            this@StartActivity.replace(R.string.status, StatusStatusFragment())
                            connect.setOnClickListener { service.stopVPN() }
                        }
                        mConnectionState = sc
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.logException("StartActivity vpnConnectorInitial Exception: \n", e)
        }
    }
}
