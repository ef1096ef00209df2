package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennovex.clientmetrics.app.config.CarrierDownloader;

/**
 * Tells the map screen in front, if any, when a preference of the map changes, while the app is
 * open (from init to release).
 */
public final class MapCallbackRegistry {
    private static SharedPreferences preferences;
    private static MapCallback callback;

    private static final SharedPreferences.OnSharedPreferenceChangeListener LISTENER =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    MapCallback current = callback;
                    if (current != null) {
                        current.onMapInvalidated();
                    }
                }
            };

    public static synchronized void init(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.registerOnSharedPreferenceChangeListener(LISTENER);
            CarrierDownloader.listener = new CarrierDownloader.OnCarrierChangedListener() {
                @Override
                public void onCarrierChanged() {
                    MapCallback current = callback;
                    if (current != null) {
                        current.onBlessedCarrierChanged();
                    }
                }
            };
        }
    }

    public static synchronized void release() {
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(LISTENER);
            preferences = null;
        }
        callback = null;
    }

    /**
     * null when no map screen is in front.
     */
    public static void setCallback(MapCallback mapCallback) {
        callback = mapCallback;
    }
}
