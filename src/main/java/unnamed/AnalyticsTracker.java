package unnamed;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Sets and removes fields of the analytics tracker, such as the screen name "&cd" while a screen
 * is shown; later hits carry the fields that are set.
 */
public class AnalyticsTracker {
    private final EasyTracker tracker;

    public AnalyticsTracker(EasyTracker tracker) {
        this.tracker = tracker;
    }

    public void set(String key, String value) {
        tracker.set(key, value);
    }

    public void remove(String key) {
        tracker.set(key, null);
    }
}
