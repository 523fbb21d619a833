/*
 * Covers the parts of start-up that depend on the device: the permission dialog and its grant or
 * refusal, refusal of tampered devices, the offline dialog, the update dialog, error reports, GPS
 * tracking and the data-binding mapper. Most tests start StartActivity through the base class with
 * permissions granted and GPS on; the permission tests start it bare so the dialog appears.
 */
package net.pellelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import net.pellelio.android.dialogs.UpdateDialog;
import net.pellelio.android.ui.StartActivity;
import net.pellelio.android.util.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Start-up's dialogs and checks, the offline dialog, error reports, location and the data-binding mapper. */
@RunWith(RobolectricTestRunner.class)
public class DevicePartsTest extends AppTestBase {
    /**
     * The two permissions start-up asks for, in the order the request results below report them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * Builds the activity without granting permissions first, so start-up opens its permission
     * dialog.
     */
    private StartActivity startWithoutPermissions() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void permissionDialogAcceptAsksForBothAndGoesOnWhenGranted() {
        StartActivity activity = startWithoutPermissions();
        // Accepting the dialog has to request both permissions at once, hence the count is
        // compared with PERMISSIONS.length.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        grantPermissionsAndGps(true);
        // Request code 1 with both granted resumes start-up: one location listener is registered,
        // and once the push token arrives the token call runs.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
        newPushToken("push-token-1");
        waitFor(() -> user.getAccessToken().length() > 0);
    }

    @Test
    public void refusedPermissionsToastAndCancelCloses() {
        StartActivity activity = startWithoutPermissions();
        // Denial toasts the permission text and leaves the dialog up; its negative button then
        // closes the activity.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.telephony_location_permission), latestToast());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootedDeviceOrEmulatorIsRefused() {
        // Build tags that contain test-keys are enough for Security.isRooted to count the device
        // as rooted, so the activity finishes with the tampered toast.
        ShadowBuild.setTags("release-keys,test-keys");
        assertTrue(open().isFinishing());
        assertEquals("Tampered devices are not supported.", latestToast());

        // Tags clean again, yet a fingerprint of this form still refuses the start, so the refusal
        // is not decided by the tags alone.
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP3A/1:userdebug/test-keys");
        assertTrue(open().isFinishing());
    }

    @Test
    public void offlineDialogOpensWifiOrDataUsageSettings() {
        // With no active network, opening the app shows the offline dialog, whose mobile data
        // button opens the data usage screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity activity = open();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnMobileData).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("DataUsageSummaryActivity"));

        // Trying to log in while offline shows the dialog again, and its Wi-Fi button opens the
        // Wi-Fi settings; each button also closes its dialog.
        connectWithPin(activity, "123456");
        idle();
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        loginDialog.findViewById(R.id.btnWifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(!dialog.isShowing() && !loginDialog.isShowing());
    }

    @Test
    public void updateDialogUpdateOpensTheLinkAndCancelCloses() {
        // Update opens the given link in a view intent and finishes the activity; cancel only
        // finishes it, starting nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateDialog(activity, "https://downloads.example/app.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://downloads.example/app.apk", open.getDataString());
        assertTrue(activity.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateDialog(other, "https://downloads.example/app.apk");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void errorReportCarriesTheMessageExceptionAndKeys() {
        // A stored PIN and location are copied into the report as user and location keys, with the
        // user agent read from http.agent.
        user.setPin(123456L);
        user.setLocation("Location[gps 1.5,2.5]");
        AppLogger.INSTANCE.logException("login failed", new IllegalStateException("boom"));
        String report = report("boom");
        assertTrue(report, report.contains("message=login failed") && report.contains("user=123456")
                && report.contains("location=Location[gps 1.5,2.5]") && report.contains("User Agent=Dalvik"));
        // With no exception passed, the report carries a plain Exception made from the message.
        AppLogger.INSTANCE.logException("no exception", null);
        assertTrue(report("no exception").startsWith("report: java.lang.Exception: no exception"));

        // Without http.agent no report is sent, and the failure is logged under the Arex tag
        // instead.
        System.clearProperty("http.agent");
        AppLogger.INSTANCE.logException("agent missing", null);
        assertNull(report("agent missing"));
        assertFalse(ShadowLog.getLogsForTag("Arex").isEmpty());
    }

    /** The crash report sent for the exception with that message, if any. */
    private static String report(String message) {
        // Finds the first Crashlytics log line that starts a report and names this message just
        // before its keys, or null.
        return ShadowLog.getLogsForTag("Crashlytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("report: ") && msg.contains(": " + message + " keys:")).findFirst().orElse(null);
    }

    @Test
    public void gpsSwitchIsTrackedEachFixIsStoredAndUpdatesStopAtDestroy() {
        StartActivity activity = startApp();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        // Each location fix is stored as text, so the stored location contains the latitude.
        shadowOf(locationManager()).simulateLocation(fix);
        idle();
        assertTrue(user.getLocation(), user.getLocation().contains("48.85"));

        // Switching GPS off and on again is tracked, so a connect click reaches the PIN check
        // rather than the GPS-off toast.
        grantPermissionsAndGps(false);
        grantPermissionsAndGps(true);
        idle();
        activity.findViewById(R.id.connect).performClick();
        assertEquals("Please enter your PIN", latestToast());
        // Destroying the activity removes its location listener, leaving none registered.
        controller.destroy();
        assertEquals(0, shadowOf(locationManager()).getLocationUpdateListeners().size());
    }

    @Test
    public void dataBinderMapperLooksUpLayoutsBrIdsAndItsDependency() {
        // Null and unknown layout tags map to 0; BR id 0 is _all, id 1 has no name, and the
        // mapper's first dependency is the library's base adapters mapper.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/activity_start_0"));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        assertTrue(mapper.collectDependencies().get(0)
                instanceof com.android.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
