/*
 * Requests drag-and-drop permissions for a drag event and keeps the granted DragAndDropPermissions
 * object as an untyped handle. The request method returns null below API 24 (N), or when the
 * activity returns no permissions.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

public final class DragPermissionHolder
{
	private Object handle;

	private DragPermissionHolder(Object handle)
	{
		this.handle = handle;
	}

	public static DragPermissionHolder request(Activity activity, DragEvent event)
	{
		DragAndDropPermissions permissions = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			permissions = activity.requestDragAndDropPermissions(event);
			if (permissions != null)
				return new DragPermissionHolder(permissions);
		}
		return null;
	}
}
