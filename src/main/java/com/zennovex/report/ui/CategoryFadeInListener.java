package com.zennovex.report.ui;

import android.view.animation.Animation;

import com.zennovex.widget.ReportButton;

/**
 * Ends the category transition: the report buttons take clicks again.
 */
class CategoryFadeInListener implements Animation.AnimationListener
{
	final ReportView view;

	CategoryFadeInListener(final ReportView view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{
		for (int i = 0; i < view.buttonCount; i++)
		{
			((ReportButton) view.reportButtons.get(i)).setClickable(true);
		}
		view.animating = false;
	}
}
