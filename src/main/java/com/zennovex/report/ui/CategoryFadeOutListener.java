package com.zennovex.report.ui;

import android.view.animation.Animation;

/**
 * Once the category buttons have faded out, shows the reports of the chosen category and fades
 * them in.
 */
class CategoryFadeOutListener implements Animation.AnimationListener
{
	final ReportView view;
	final int index;
	final Animation fadeIn;

	CategoryFadeOutListener(final ReportView view, final int index, final Animation fadeIn)
	{
		this.view = view;
		this.index = index;
		this.fadeIn = fadeIn;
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
		view.showCategoryButtons(index);
		view.reportHolder.startAnimation(fadeIn);
	}
}
