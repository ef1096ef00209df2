/*
 * Spins the clicked view about its centre a random one to five whole turns, in either direction,
 * with an ease-in and ease-out curve. A click that arrives while an earlier spin is still running
 * is ignored.
 */
package com.zennovex.cm.ui.base.activity;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

final class SpinOnClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View pView)
	{
		// don't spin while animation is in progress
		if ((pView.getAnimation() != null) && !pView.getAnimation().hasEnded()) return;
		pView.clearAnimation();
		View myView = pView;
		AnimationSet rotateAnim = new AnimationSet(false);
		// Math.random() is in [0, 1), so this cast gives 1 to 10. For example 8 gives offset 3 and
		// rand -3, which is three turns backwards.
		int rand = (int) ((Math.random() * 10) + 1);
		int offset = 0;
		// values above 5 spin the other way, 1 to 5 turns
		if (rand > 5) {
			offset = rand - 5;
			rand = offset * -1;
		}
		RotateAnimation anim =
			new RotateAnimation(0, 360 * rand, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		// Short spins are given at least 1.5 s: one turn takes 1500 ms, three take 1800 ms and
		// five take 3000 ms.
		anim.setDuration(Math.max(1500, Math.abs(rand) * 600));
		rotateAnim.addAnimation(anim);
		// Fill-after keeps the final angle, and whole turns end upright anyway.
		rotateAnim.setFillAfter(true);
		myView.startAnimation(rotateAnim);
	}
}
