/*
 * Turns the running integer value of a ValueAnimator into per-frame steps. Each step is fed to the
 * owner's view pager as a fake drag, with the sign flipped when the listener is built for the
 * reverse direction.
 */
package unnamed;

import android.animation.ValueAnimator;

class AnimatorDeltaListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewPagerAnimator owner;
    final boolean reverse;
    private int lastValue;

    AnimatorDeltaListener(ViewPagerAnimator paramViewPagerAnimator, boolean paramBoolean) {
        this.owner = paramViewPagerAnimator;
        this.reverse = paramBoolean;
        this.lastValue = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        // This is the step since the last frame. For example, a previous value of 40 and an
        // animated value of 65 give dx 25. Because lastValue starts at 0, the first step is the
        // whole first animated value.
        int dx = ((Integer) paramValueAnimator.getAnimatedValue()).intValue() - this.lastValue;
        this.lastValue = (dx + this.lastValue);
        // lastValue has already moved forward, so a step that arrives while the pager is not fake
        // dragging is dropped and not replayed later.
        if ((this.owner.viewPager != null) && (this.owner.viewPager.isFakeDragging()))
            try {
                owner.viewPager.fakeDragBy((this.reverse ? -1 : 1) * dx);
                return;
            } catch (NullPointerException localNullPointerException) {
            }
    }
}
