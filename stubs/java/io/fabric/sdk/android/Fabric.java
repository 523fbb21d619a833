package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, the start-up of the crash-reporting service that can't be had here: it
 * only notes in the Android log which kits the app started.
 */
public class Fabric {
    /**
     * Unlike Fabric, starts no kit; it only logs their names.
     */
    public static Fabric with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "started " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
