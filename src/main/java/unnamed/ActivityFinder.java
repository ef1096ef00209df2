package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ActivityFinder
{
	public interface ProgressListener
	{
		void onDone();

		void onProgress(int percent);

		void onRefresh();
	}

	/**
	 * Checks the context itself, then only one level of ContextWrapper base. A deeper wrap, or no
	 * match, returns null.
	 */
	public static ProgressListener findHost(Context context)
	{
		ProgressListener listener = null;
		if (context instanceof ProgressListener)
		{
			listener = (ProgressListener) context;
		} else if (context instanceof ContextWrapper)
		{
			ContextWrapper wc = (ContextWrapper) context;
			if (wc.getBaseContext() instanceof ProgressListener)
			{
				return (ProgressListener) wc.getBaseContext();
			}
		}

		return listener;
	}

	/**
	 * The search starts at the parent's parent, so the given parent is never tested itself.
	 * Returns null if no ancestor implements ProgressListener.
	 */
	public static ProgressListener findHostForView(ViewGroup parent)
	{
		// Walk up the view hierarchy to the first listener
		ViewParent vp = parent.getParent();
		ProgressListener listener = null;
		boolean found = false;
		while (vp != null && !found)
		{
			if (vp instanceof ProgressListener)
			{
				found = true;
				listener = (ProgressListener) vp;
			} else
			{
				vp = vp.getParent();
			}
		}
		return listener;
	}
}
