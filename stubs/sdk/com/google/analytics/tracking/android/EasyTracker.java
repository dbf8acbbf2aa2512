// Stand-in for the analytics SDK, which no registry serves here: one tracker for the app, which
// sends nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instancia;

    /**
     * The context goes unused, unlike the SDK's.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instancia == null) {
            instancia = new EasyTracker();
        }
        return instancia;
    }
}
