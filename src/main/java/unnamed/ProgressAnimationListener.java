package unnamed;

import android.animation.ValueAnimator;

class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressAnimator.Animation target;

    ProgressAnimationListener(ProgressAnimator.Animation animation) {
        target = animation;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedFraction applies the animator's interpolator, so the target receives the
        // eased fraction, not elapsed time.
        target.setFraction(animation.getAnimatedFraction());
    }
}
