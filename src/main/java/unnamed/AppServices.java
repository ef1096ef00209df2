/*
 * Static accessors whose results ignore their arguments: the registry call returns a shared
 * default and the enabled check is always false.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppServices {

    public static ServiceRegistry getServices( final Application app ) {
        return ServiceRegistry.DEFAULT;
    }

    public static boolean isEnabled( final Context context ) {
        return false;
    }
}
