/*
 * Reports whether a runtime permission is granted. A null context falls back to the application's
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zennovex.rootshare.application.RootApplication;

public final class PermissionUtils
{
	public static boolean hasPermission( final Context context,
			final String permission )
	{
		final Context actualContext = ( context != null ) ? context.getApplicationContext()
				: RootApplication.getInstance().getApplicationContext();

		// Below API 23, permissions are granted at install, so the method returns true.
		if ( Build.VERSION.SDK_INT >= 23 )
		{
			// Apps targeting 23 or later use ContextCompat. Older targets go through
			// PermissionChecker, which also accounts for app-op denials.
			if ( actualContext.getApplicationInfo().targetSdkVersion >= 23 )
			{
				return android.support.v4.content.ContextCompat.checkSelfPermission( actualContext,
						permission ) == PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				return android.support.v4.content.PermissionChecker.checkSelfPermission( actualContext,
						permission ) == PackageManager.PERMISSION_GRANTED;
			}
		}

		return true;
	}
}
