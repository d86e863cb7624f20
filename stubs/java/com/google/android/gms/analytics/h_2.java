// Plain stand-in for the unavailable Google Analytics SDK: builds a screen-view hit as a plain map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    public h_2() {
    }

    /** Builds the hit: a new map holding "hitType" = "screenview". */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<>();
        hit.put("hitType", "screenview");
        return hit;
    }
}
