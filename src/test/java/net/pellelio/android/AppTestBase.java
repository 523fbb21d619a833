package net.pellelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.pellelio.android.data.ListenersKt;
import net.pellelio.android.firebase.MessagingService;
import net.pellelio.android.prefs.UserPrefs;
import net.pellelio.android.ui.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stub.backend.BackendServer;

/**
 * Plays the phone's and the user's part around the app: the back-end stand-in on a loopback port,
 * the push service, the permission grants and the GPS switch.
 */
public abstract class AppTestBase {
    protected BackendServer server;
    protected Application app;
    protected UserPrefs user;
    protected org.robolectric.android.controller.ActivityController<StartActivity> controller;

    @Before
    public void startServer() {
        // Each test gets a fresh server built from the same data file.
        server = new BackendServer(new File("stubs/backend-data.json"), 0);
        app = RuntimeEnvironment.getApplication();
        user = new UserPrefs(app);
        // The runtime of a phone sets this; the crash reports read it.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // Points both base URLs at this server before the app starts, the way a push message
        // would.
        pushMessage(server.getBaseUrl(), server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Tests that restart the server replace this field, so this closes the newer server.
        server.close();
    }

    /** A push message with new base URLs, as the push service delivers it. */
    protected void pushMessage(String url1, String url2) {
        Map<String, String> data = new HashMap<>();
        data.put("url1", url1);
        data.put("url2", url2);
        // A new service instance for each message.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    protected void newPushToken(String token) {
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(token);
    }

    protected void grantPermissionsAndGps(boolean gps) {
        // The two permissions start-up asks for; without them it shows the permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    /** Starts StartActivity with both permissions granted and GPS on. */
    protected StartActivity open() {
        grantPermissionsAndGps(true);
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        return controller.get();
    }

    /** open(), then hands the push token over once start-up waits for it. */
    protected StartActivity launch() {
        StartActivity activity = open();
        // Waits until start-up observes isExistFirebaseToken, so the token is not handed over
        // before anything listens for it.
        waitFor(() -> ListenersKt.getStartViewModel().isExistFirebaseToken().hasObservers());
        newPushToken("push-token-1");
        return activity;
    }

    /** launch(), then waits for the start screen. */
    protected StartActivity startApp() {
        StartActivity activity = launch();
        waitFor(() -> activity.findViewById(R.id.inStartBody).getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    /** Types the PIN and clicks connect, as the user logs in. */
    protected static void connectWithPin(StartActivity activity, String pin) {
        ((android.widget.EditText) activity.findViewById(R.id.input_pin)).setText(pin);
        activity.findViewById(R.id.connect).performClick();
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads go on. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass runs the main looper's posted work, such as connector updates, while
            // worker threads keep going during the sleep.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
