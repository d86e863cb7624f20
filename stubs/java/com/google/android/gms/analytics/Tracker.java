// Plain stand-in for the unavailable Google Analytics SDK: a tracker that keeps the screen name and sent hits in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker() {
    }

    /** Sets the current screen name. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records a hit, stamped with the current screen name under "screenName". */
    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("screenName", screenName);
        hits.add(copy);
    }

    /** Test reader: the screen name last set with setScreenName(String), or null. */
    public String getScreenName() {
        return screenName;
    }

    /** Test reader: every hit sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(hits);
    }
}
