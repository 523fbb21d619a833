/*
 * Drives the app as a user would, against a local back-end server and pushed base URLs: start-up
 * and token handling, the update check, PIN entry, the user info panel, login with its stored
 * results, push messages, logout and the server list. Each test starts from the base class's fresh
 * server and preferences, then waits on the main looper for effects that worker threads produce.
 */
package net.pellelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.pellelio.android.api.GrantPermissionsActivity;
import net.pellelio.android.auth.BackgroundServices;
import net.pellelio.android.ics_openconnect.core.ProfileManager;
import net.pellelio.android.util.PrefUtilsKt;
import net.pellelio.android.network.GetServersListRequest;
import net.pellelio.android.network.RetrofitUtil;
import net.pellelio.android.network.WebServices;
import net.pellelio.android.ui.StartActivity;
import net.pellelio.android.ui.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.backend.BackendServer;

/**
 * Start-up, tokens, update check, PIN, user info, login, push messages, logout and the server
 * list against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
    /**
     * A loopback base URL on port 1; the tests below use it as an address whose calls fail, which
     * is what drives the fallback and no-server cases.
     */
    private static final String DOWN = "http://127.0.0.1:1/";

    /**
     * findViewById returns null until the user info fragment is attached, so the null check has to
     * come before the visibility check.
     */
    private void waitForUserInfo(StartActivity activity) {
        waitFor(() -> activity.findViewById(R.id.information) != null
                && activity.findViewById(R.id.information).getVisibility() == View.VISIBLE);
    }

    @Test
    public void storedPinIsFilledInAndTheUserInfoPanelShowsTheAccount() {
        // With a PIN already stored, start-up fills the PIN box and loads the account without any
        // typing.
        user.setPin(123456L);
        StartActivity activity = startApp();
        assertEquals("123456", text(activity, R.id.input_pin));
        waitForUserInfo(activity);
        assertEquals("30 Days", text(activity, R.id.totalTimeValue));
        assertEquals("Remaining : 23 Days", text(activity, R.id.timeRemaining));
        assertEquals("75.0%", text(activity, R.id.timePercent));
        // These sizes have the one-decimal binary-unit form of
        // OpenVpnService.humanReadableByteCount: 10737418240 bytes is divided by 1024 three times,
        // giving 10.0 and unit G.
        assertEquals("10.0 GiB", text(activity, R.id.totalDataValue));
        assertEquals("Used : 2.5 GiB", text(activity, R.id.dataUsed));
    }

    @Test
    public void unlimitedPlanFillsTheBars() {
        user.setPin(777777L);
        StartActivity activity = startApp();
        waitForUserInfo(activity);
        assertEquals("Unlimited", text(activity, R.id.totalTimeValue));
        // On an unlimited plan the data bar reads 100% and the remaining-data text is left empty
        // rather than given a figure.
        assertEquals("100%", text(activity, R.id.dataPercent));
        assertEquals("", text(activity, R.id.dataRemaining));
    }

    @Test
    public void rejectedAccessTokenIsRefreshedAndTheStatusCallRetried() {
        // Fetches real tokens first, so that a refresh token exists when the access token is
        // spoiled below.
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
        String refresh = user.getRefreshToken();
        // The server rejects this access token, so the status call fails once, a refresh gives a
        // new refresh token and the retried call fills the panel.
        user.setAccessToken("stale");
        user.setPin(123456L);
        StartActivity activity = startApp();
        waitForUserInfo(activity);
        assertNotEquals(refresh, user.getRefreshToken());
        assertEquals("30 Days", text(activity, R.id.totalTimeValue));
    }

    @Test
    public void tokenBootstrapRefreshesAndAFailedRefreshClearsBothTokens() {
        // The first call gets fresh tokens along with the prefix; the second, with tokens already
        // held, refreshes and so returns a different access token.
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
        assertEquals("PL", user.getPrefix());
        String access = user.getAccessToken();
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
        assertNotEquals(access, user.getAccessToken());

        // A refresh token the server does not know makes the call fail and empties both tokens.
        user.setRefreshToken("unknown");
        assertFalse(BackgroundServices.INSTANCE.ensureValidToken(app, user));
        assertEquals("", user.getAccessToken());
        assertEquals("", user.getRefreshToken());
        // With both tokens empty, the next call starts over from nothing and succeeds.
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
    }

    @Test
    public void backupBaseUrlAnswersWhenThePrimaryIsDown() {
        // Primary URL down, backup URL live: getting a token still succeeds through the second
        // base URL.
        pushMessage(DOWN, server.getBaseUrl());
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
    }

    @Test
    public void startUpWithNoServerToastsGetTokenFalseAndShowsTheStartScreen() {
        // With both base URLs failing, start-up shows the get_token_false toast; waitFor fails the
        // test if it never appears within 20 seconds.
        pushMessage(DOWN, DOWN);
        startApp();
        waitFor(() -> app.getString(R.string.get_token_false).equals(latestToast()));
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // Restarts the server on a copy of its data with a higher app version; port 0 takes any
        // free port, so the new URL has to be pushed to the app again.
        server.close();
        File data = File.createTempFile("backend", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()), "UTF-8");
        Files.write(data.toPath(), json.replace("\"settings_app_android_version\": \"1.0\"",
                "\"settings_app_android_version\": \"2.0\"").getBytes("UTF-8"));
        server = new BackendServer(data, 0);
        pushMessage(server.getBaseUrl(), server.getBaseUrl());
        startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btnUpdate) != null);
    }

    @Test
    public void pinDoneStoresThePinAndShowsUserInfoAndAnEmptyPinToasts() {
        StartActivity activity = startApp();
        EditText pin = activity.findViewById(R.id.input_pin);
        // An empty PIN only toasts: the stored PIN keeps its unset value of -1.
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter your PIN", latestToast());
        assertEquals(-1L, (long) user.getPin());

        pin.setText("123456");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(123456L, (long) user.getPin());
        waitForUserInfo(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof UserInfoFragment);
    }

    @Test
    public void loginStoresServersLimitsAndWhiteListAndStartsTheVpnPermissionStep() {
        StartActivity activity = startApp();
        // The PIN, server list, time limit and white list are stored before the VPN permission
        // activity is started with the chosen profile's UUID.
        connectWithPin(activity, "123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        // The extra key is the package name plus .UUID, the same key GrantPermissionsActivity
        // reads and passes on to OpenVpnService.
        String uuid = intent.getStringExtra("net.pellelio.android.UUID");
        assertEquals("us8.gateway.example", ProfileManager.INSTANCE.getUrl(uuid));
        // One profile for each of the two servers in the list, the same pair the server list call
        // at the end of this class returns.
        assertEquals(2, ProfileManager.INSTANCE.getProfiles().size());
        assertEquals(1944000L, (long) user.getTimeRemaining());
        assertEquals(Arrays.asList("com.example.mail", "com.android.chrome", "org.zwanoo.android.speedtest",
                "org.zwanoo.android.speedtest.gworld"), user.getWhiteListApps());
    }

    @Test
    public void loginKeepsTheLastServerWhenTheServerListLacksIt() {
        // A last host missing from the server list still gets a profile, so there are three: the
        // two listed plus this one.
        PrefUtilsKt.putPref(app, "LASTHOST", "fr1.gateway.example");
        StartActivity activity = startApp();
        connectWithPin(activity, "123456");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, ProfileManager.INSTANCE.getProfiles().size());
    }

    @Test
    public void loginWithAnUnknownPinToastsTheServersMessage() {
        StartActivity activity = startApp();
        connectWithPin(activity, "999999");
        // The toast text comes from the server's answer, and since login failed the time remaining
        // stays at -1.
        waitFor(() -> "Unknown PIN".equals(latestToast()));
        assertEquals(-1L, (long) user.getTimeRemaining());
    }

    @Test
    public void loginWithGpsOffToastsAndStoresNothing() {
        StartActivity activity = startApp();
        // No waitFor is needed: with GPS reported off, the click toasts at once and stores no PIN.
        activity.onProviderDisabled("gps");
        connectWithPin(activity, "123456");
        assertEquals(app.getString(R.string.gps_off), latestToast());
        assertEquals(-1L, (long) user.getPin());
    }

    @Test
    public void pushMessageReplacesBaseUrlsButIgnoresEmptyValuesAndTheDefaultsAreHttps() {
        // An empty url2 is ignored, so base URL 2 keeps the server URL the base class pushed
        // before each test.
        pushMessage("http://127.0.0.1:2/", "");
        assertEquals("http://127.0.0.1:2/", user.getBaseUrl1());
        assertEquals(server.getBaseUrl(), user.getBaseUrl2());
        newPushToken("push-token-2");
        assertEquals("push-token-2", user.getFirebaseToken());
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg.contains("PelleLio"));

        // With both base URLs empty, initialBaseUrl falls back to built-in defaults, both https.
        user.setBaseUrl1("");
        user.setBaseUrl2("");
        RetrofitUtil.Companion.initialBaseUrl(user);
        assertTrue(user.getBaseUrl1().startsWith("https://") && user.getBaseUrl2().startsWith("https://"));
    }

    @Test
    public void serverListAndLogoutReachTheServer() throws Exception {
        assertTrue(BackgroundServices.INSTANCE.ensureValidToken(app, user));
        GetServersListRequest request = new GetServersListRequest(user.getAccessToken());
        assertEquals(Arrays.asList("us8.gateway.example", "de2.gateway.example"),
                WebServices.Companion.callGetServersList(user, app, request).body().getServers());
        user.setPin(123456L);
        BackgroundServices.INSTANCE.logout(app, user);
        // After logout the same request with the old access token gets 401 and a body reporting
        // status false.
        retrofit2.Response<?> rejected = WebServices.Companion.callGetServersList(user, app, request);
        assertEquals(401, rejected.code());
        assertEquals("{\"status\":false}", rejected.errorBody().string());
    }
}
