package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.zennovex.R;
import com.zennovex.rootshare.application.RootApplication;

/**
 * The speed test's settings, shared by the test screen and the test service: the test mode (0
 * single, 1 continuous), the number of cycles a continuous session runs, and the alarm played
 * when a session completes (null for none). Kept in the default shared preferences.
 */
public class TestSettings {

    private static TestSettings instance;

    public static synchronized TestSettings getInstance() {
        if (instance == null) {
            instance = new TestSettings();
        }
        return instance;
    }

    private static Context context() {
        return RootApplication.getInstance().getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public int getTestMode() {
        return prefs().getInt("test_setting_test_mode", 0);
    }

    public void setTestMode(int testMode) {
        prefs().edit().putInt("test_setting_test_mode", testMode).apply();
    }

    /**
     * One of the counts the settings page offers, 2 to 21; 2 until one is chosen.
     */
    public int getCycleCount() {
        return prefs().getInt("test_setting_cycles", 2);
    }

    public void setCycleCount(int cycleCount) {
        prefs().edit().putInt("test_setting_cycles", cycleCount).apply();
    }

    /**
     * The alarm's ringtone, stored as a URI string as the older test settings screen stores it.
     */
    public Uri getUri() {
        String alarm = prefs().getString("test_setting_alarm", null);
        return alarm == null ? null : Uri.parse(alarm);
    }

    public void setAlarm(Uri alarm) {
        prefs().edit().putString("test_setting_alarm", alarm == null ? null : alarm.toString()).apply();
    }

    /**
     * The alarm ringtone's title, or "None" when there is no alarm or its sound no longer
     * resolves.
     */
    public String getAlarmDescription() {
        Uri alarm = getUri();
        Ringtone ringtone = alarm == null ? null : RingtoneManager.getRingtone(context(), alarm);
        return ringtone == null ? context().getString(R.string.test_option_alarm_none) : ringtone.getTitle(context());
    }
}
