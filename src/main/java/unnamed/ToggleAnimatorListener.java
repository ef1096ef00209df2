/*
 * Lifecycle listener for a ValueAnimator that drives a ViewPager fake drag. On cancel it ends the
 * fake drag if one is running. For the reverse direction only, it also ends the fake drag when the
 * animation finishes. If the owner's reverseOnRepeat is set, it starts the given animator again
 * after the owner's start delay whenever an animation starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

class ToggleAnimatorListener implements Animator.AnimatorListener {
    final ViewPagerAnimator owner;
    final boolean reverse;
    final ValueAnimator animator;

    ToggleAnimatorListener(ViewPagerAnimator paramViewPagerAnimator, boolean paramBoolean, ValueAnimator paramValueAnimator) {
        this.owner = paramViewPagerAnimator;
        this.reverse = paramBoolean;
        this.animator = paramValueAnimator;
    }

    @Override
    public void onAnimationCancel(Animator paramAnimator) {
        // A cancel ends the drag in either direction, so the pager does not stay in fake drag.
        if (this.owner.viewPager.isFakeDragging())
            this.owner.viewPager.endFakeDrag();
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        // A forward run leaves the fake drag open when it finishes; only the reverse listener
        // closes it here.
        if ((this.reverse) && (this.owner.viewPager.isFakeDragging()))
            try {
                this.owner.viewPager.endFakeDrag();
                return;
            } catch (NullPointerException localNullPointerException) {
            }
    }

    @Override
    public void onAnimationRepeat(Animator paramAnimator) {
    }

    @Override
    public void onAnimationStart(Animator paramAnimator) {
        // The delay is read from the owner each time, so changing startDelay affects the next
        // restart.
        if ((this.reverse) && (this.owner.reverseOnRepeat)) {
            this.animator.setStartDelay(this.owner.startDelay);
            this.animator.start();
        }
    }
}
