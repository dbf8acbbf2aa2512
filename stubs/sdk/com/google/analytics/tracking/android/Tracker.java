// Stand-in for the analytics SDK, which no registry serves here: it keeps the fields set on it and
// sends nothing.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> campos = new HashMap<String, String>();

    public void set(String clave, String valor) {
        campos.put(clave, valor);
    }

    public void send(Map<String, String> hit) {
    }
}
