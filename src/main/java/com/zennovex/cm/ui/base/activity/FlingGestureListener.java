/*
 * Turns edge flings into show and hide actions for the activity's debug panel. A leftward fling
 * that starts past rightBoundary shows the panel and refreshes it. A rightward fling that starts
 * before leftBoundary hides it. Both of these return true even when there is no panel. Any other
 * fling is logged and handed to EdgeSwipeListener, and so are flings with a missing start or end
 * event.
 */
package com.zennovex.cm.ui.base.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import unnamed.EdgeSwipeListener;

class FlingGestureListener extends EdgeSwipeListener
{
	final RootCompatActivity activity;

	FlingGestureListener(RootCompatActivity pActivity)
	{
		activity = pActivity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Either event can be null, and direction can't be worked out without both, so the
		// superclass decides.
		if (e1 == null || e2 == null)
			return super.onFling(e1, e2, velocityX, velocityY);
		final EdgeSwipeListener.SwipeDirection slope = getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY());
		StringBuilder sb = new StringBuilder();
		sb.append("onFling() -leftBoundary:").append(leftBoundary);
		sb.append(" -rightBoundary:").append(rightBoundary);
		sb.append(" -start.X:").append(e1.getX());
		// Only the start X is checked against the boundary, so a left fling from x = rightBoundary
		// + 1 counts however short it is.
		if ((SwipeDirection.LEFT == slope) && (e1.getX() > rightBoundary)) { // -> left
			sb.append(" -slope -> left");
			// The isShown check skips the refresh when the panel is already visible.
			if (activity.debugPanel != null && !activity.debugPanel.isShown()) {
				sb.append(" -setting VISIBLE");
				activity.debugPanel.setVisibility(View.VISIBLE);
				activity.debugPanel.refreshAll();
			}
			return true;
		} else if ((SwipeDirection.RIGHT == slope) && (e1.getX() < leftBoundary)) { // -> right
			sb.append(" -slope -> right");
			if (activity.debugPanel != null && activity.debugPanel.isShown()) {
				sb.append(" -setting GONE");
				activity.debugPanel.setVisibility(View.GONE);
			}
			return true;
		} else Log.d("f", sb.toString());
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
