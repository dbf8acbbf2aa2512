// Stand-in for the analytics SDK, which no registry serves here: it sends nothing, so what is set
// on it goes unused.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    /**
     * Unlike the SDK, keeps nothing.
     */
    public void set(String clave, String valor) {
    }

    public void send(Map<String, String> hit) {
    }
}
