package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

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
     * True when an activity on the device can handle intent.
     */
    public static boolean checkIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
