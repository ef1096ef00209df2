package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * The app's standing with the system.
 */
public class AppModeSwitcher {

    /**
     * True while this process shows an activity to the user, as the system ranks it.
     */
    public static boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Records the mode the app switches to as the user opens a screen (8 for the settings, 1 for
     * the test), in the default preferences under "app_mode".
     */
    public static void setAppMode(Context context, int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_mode", mode).apply();
    }

    /**
     * True when an installed activity can handle the intent.
     */
    public static boolean checkIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
