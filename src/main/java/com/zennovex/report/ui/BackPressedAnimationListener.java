package com.zennovex.report.ui;

import android.view.animation.Animation;

/**
 * Closes the details screen once the fade-out started by the back key has ended.
 */
class BackPressedAnimationListener implements Animation.AnimationListener
{
	final ReportDetailsActivity activity;

	BackPressedAnimationListener(final ReportDetailsActivity activity)
	{
		this.activity = activity;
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
		activity.finish();
	}
}
