package unnamed;

import android.net.Uri;

/**
 * The content address under which changes of the app's stored settings are announced.
 */
public final class SettingsContract {
    public static Uri getContentUri() {
        return Uri.parse("content://com.zennovex.settings/settings");
    }
}
