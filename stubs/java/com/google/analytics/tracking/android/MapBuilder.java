/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.MapBuilder: builds the
 * parameter map of an event, exception or timing hit for EasyTracker.send.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> params = new HashMap<>();

    private MapBuilder(String hitType) {
        params.put("&t", hitType);
    }

    private MapBuilder put(String key, Object value) {
        if (value != null) {
            params.put(key, value.toString());
        }
        return this;
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder("event").put("&ec", category).put("&ea", action).put("&el", label).put("&ev", value);
    }

    public static MapBuilder createException(String description, Boolean fatal) {
        return new MapBuilder("exception").put("&exd", description)
                .put("&exf", fatal == null ? null : (fatal ? "1" : "0"));
    }

    public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name, String label) {
        return new MapBuilder("timing").put("&utc", category).put("&utt", intervalInMilliseconds)
                .put("&utv", name).put("&utl", label);
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
