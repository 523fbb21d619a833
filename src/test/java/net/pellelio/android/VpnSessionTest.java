/*
 * Robolectric tests drive the app's VPN session against one OpenVpnService instance, which
 * createService builds and binds before each test so the app's bindService reaches it. The connect
 * helper clicks connect with a PIN, lets GrantPermissionsActivity receive an accepted consent
 * result, then hands the recorded service intent to that instance and waits for "Connected". The
 * disconnect helper clicks the same button and waits for both the service state and the fragment
 * swap. Tests chain these helpers to check the status screen, the stored last host, the GPS-off
 * stop, a refused consent and the edges of the byte and time formatters.
 */
package net.pellelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import net.pellelio.android.api.GrantPermissionsActivity;
import net.pellelio.android.ics_openconnect.core.OpenVpnService;
import net.pellelio.android.ics_openconnect.fragments.StatusStatusFragment;
import net.pellelio.android.ui.StartActivity;
import net.pellelio.android.ui.UserInfoFragment;
import net.pellelio.android.util.PrefUtilsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** A VPN session: from the connect button through the VPN permission and the service to Connected and back. */
@RunWith(RobolectricTestRunner.class)
public class VpnSessionTest extends AppTestBase {
    /**
     * The one service controller for a test: the helpers read its connection state and feed it
     * start intents.
     */
    private ServiceController<OpenVpnService> service;

    /** As Android does on bindService with BIND_AUTO_CREATE: the service is created and bound. */
    @Before
    public void createService() {
        // Only create() runs here, so the service is bound but runs no session until connect
        // delivers a start command after consent.
        service = Robolectric.buildService(OpenVpnService.class).create();
        // With this binder registered, a bindService call for this component receives the binder
        // of the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class),
                service.get().onBind(new Intent(app, OpenVpnService.class)));
    }

    /** Clicks connect with a PIN, accepts the VPN permission and delivers the started service intent. */
    private void connect(StartActivity activity) {
        // Cleared so that the activity awaited below is the one this click started, not one left
        // over from an earlier connect.
        shadowOf(app).clearNextStartedActivities();
        connectWithPin(activity, "123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Cleared so that getNextStartedService further down returns the intent started after
        // consent, or null if consent started nothing.
        shadowOf(app).clearStartedServices();
        // The intent the click started is replayed into a real GrantPermissionsActivity, which in
        // turn asks for the system consent for a result.
        GrantPermissionsActivity grant = Robolectric.buildActivity(GrantPermissionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The user accepts the system's VPN dialog.
        shadowOf(grant).receiveResult(shadowOf(grant).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Robolectric only records started services, so the recorded intent is handed to
        // startCommand by hand.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> "Connected".equals(text(activity, R.id.statusText)));
    }

    /** Clicks connect again: the VPN stops and "Disconnected" brings the user info back. */
    private void disconnect(StartActivity activity) {
        activity.findViewById(R.id.connect).performClick();
        // Both conditions are awaited because the service state and the fragment swap need not
        // change together; the GPS test waits for the same state value.
        waitFor(() -> service.get().getConnectionState() == 6
                && activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserInfoFragment);
    }

    @Test
    public void sessionRunsFromConnectToConnectedAndBackToDisconnected() {
        StartActivity activity = startApp();
        connect(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.inputLayout).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof StatusStatusFragment);
        // Awaited rather than read at once, since the figures appear on later updates.
        waitFor(() -> text(activity, R.id.tx).equals("64 B/s, 128 B total"));
        assertEquals("Session Data : 256 B", text(activity, R.id.total_data_used));
        // Only the prefix is checked because the seconds digit depends on how long the run took;
        // the check holds while the run stays under ten seconds.
        assertTrue(text(activity, R.id.time_remaining).startsWith("Session Time: 00:00:0"));
        assertEquals("us8.gateway.example", user.getLastConnected());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        disconnect(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inputLayout).getVisibility());
    }

    @Test
    public void lastHostIsStoredOncePerConnection() {
        StartActivity activity = startApp();
        connect(activity);
        // Clearing the stored host after the connection is up shows that later updates don't write
        // it again.
        PrefUtilsKt.putPref(app, "LASTHOST", "");
        waitFor(() -> text(activity, R.id.tx).startsWith("64 B/s"));
        assertEquals("", user.getLastConnected());

        disconnect(activity);
        // A new connection stores the host again.
        connect(activity);
        assertEquals("us8.gateway.example", user.getLastConnected());
        // The second session's rate counts from its own start, not from the first session's total.
        waitFor(() -> text(activity, R.id.tx).equals("64 B/s, 64 B total"));
    }

    @Test
    public void gpsOffWhileConnectedStopsTheVpn() {
        StartActivity activity = startApp();
        connect(activity);
        grantPermissionsAndGps(false);
        waitFor(() -> service.get().getConnectionState() == 6);
        assertEquals(app.getString(R.string.gps_off), latestToast());
    }

    @Test
    public void refusedVpnPermissionStartsNoService() {
        // The UUID extra is set on the intent the test builds, since this test starts
        // GrantPermissionsActivity directly rather than through the app.
        Intent intent = new Intent(app, GrantPermissionsActivity.class).putExtra("net.pellelio.android.UUID", "some-uuid");
        ActivityController<GrantPermissionsActivity> controller = Robolectric.buildActivity(GrantPermissionsActivity.class, intent).setup();
        Intent prepare = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // A cancelled result stands for the user refusing the VPN dialog.
        shadowOf(controller.get()).receiveResult(prepare, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void byteCountsAndElapsedTimeAtTheirEdges() {
        assertEquals("0 B", OpenVpnService.humanReadableByteCount(0, false));
        // 1023 stays in bytes and gains the "/s" suffix because the second argument is true.
        assertEquals("1023 B/s", OpenVpnService.humanReadableByteCount(1023, true));
        // 1024 is the first value that moves to the next unit, so the steps are powers of 1024.
        assertEquals("1.0 KiB", OpenVpnService.humanReadableByteCount(1024, false));
        // The largest long still formats, as 8.0 EiB.
        assertEquals("8.0 EiB", OpenVpnService.humanReadableByteCount(Long.MAX_VALUE, false));
        long now = System.currentTimeMillis();
        // 3661 seconds before now is one hour, one minute and one second.
        assertEquals("01:01:01", OpenVpnService.formatElapsedTime(now - 3661_000));
        // A start one minute in the future gives zeros rather than a negative time.
        assertEquals("00:00:00", OpenVpnService.formatElapsedTime(now + 60_000));
    }
}
