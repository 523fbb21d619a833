/*
 * Starts the app the way a phone does and prints a summary of the start screen, then checks that
 * start-up ends on the start screen with a token, the prefix and no update dialog. screen collects
 * the status and version texts, the PIN box, the fragment in the content frame, whether a dialog
 * is showing and the latest toast.
 */
package net.pellelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.pellelio.android.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the app, its back-end stand-in and the push service, as a user's phone runs them;
 * prints what the start screen then shows. Run alone with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    /**
     * Builds one line for each part of the screen, for reading the printed output.
     */
    static String screen(StartActivity activity) {
        StringBuilder out = new StringBuilder();
        out.append("status text: ").append(((TextView) activity.findViewById(R.id.statusText)).getText()).append('\n');
        out.append("version text: ").append(((TextView) activity.findViewById(R.id.tvAppVersion)).getText()).append('\n');
        out.append("PIN box: '").append(((EditText) activity.findViewById(R.id.input_pin)).getText()).append("'\n");
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        out.append("fragment: ").append(fragment == null ? "none" : fragment.getClass().getSimpleName()).append('\n');
        // getLatestDialog can be null when no dialog has been shown, which is printed as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        out.append("dialog: ").append(dialog != null && dialog.isShowing() ? "showing" : "none").append('\n');
        // StringBuilder appends a null toast text as the word null, so no toast prints toast:
        // null.
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast());
        return out.toString();
    }

    @Test
    public void startsToTheStartScreen() {
        StartActivity activity = startApp();
        System.out.println(screen(activity));
        // Once the splash view is gone, start-up has passed on to the start screen.
        assertEquals(View.GONE, activity.findViewById(R.id.inSplash).getVisibility());
        assertEquals("version: 1.0", ((TextView) activity.findViewById(R.id.tvAppVersion)).getText().toString());
        // A non-empty access token shows start-up reached the server and got its tokens.
        assertNotEquals("", user.getAccessToken());
        assertEquals("PL", user.getPrefix());
        // The server's settings name this version: no update dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
