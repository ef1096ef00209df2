package unnamed;

import android.app.ActivityManager;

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
}
