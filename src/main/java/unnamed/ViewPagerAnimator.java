/*
 * Runs value animators on a ViewPager while it is in fake-drag mode: an AnimatorSet plays a show
 * animator and, when reverse is set, a hide animator after it. The private constructor sets
 * defaults, and only the nested Builder creates and configures an instance. build() makes the
 * animators from the current settings and the pager's width, so every setting, and the pager's
 * layout, must be in place before building. start() runs the set only if the pager accepts a fake
 * drag.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

public class ViewPagerAnimator {
    ViewPager viewPager;
    private AnimatorSet animatorSet;
    private int duration;
    private float maxScale;
    private boolean fadeIn;
    private boolean repeat;
    private boolean reverse;
    boolean reverseOnRepeat;
    int startDelay;
    private ValueAnimator showAnimator, hideAnimator;

    private void buildShowAnimator() {
        showAnimator = createAnimator(viewPager.getWidth());
        addStateListener(showAnimator, !reverse);
        addFadeUpdateListener(showAnimator, fadeIn);
    }

    private ViewPagerAnimator(ViewPager viewPager) {
        this.viewPager = viewPager;
        animatorSet = new AnimatorSet();
        duration = 500;
        maxScale = 0.25f;
        fadeIn = true;
        repeat = true;
        reverse = false;
        reverseOnRepeat = reverse;
        startDelay = 150;
    }

    private ValueAnimator createAnimator(int width) {
        // Animates an int from 0 to width × maxScale; a 1080 px pager with the default 0.25 gives
        // 0 to 270. With repeat or reverse it plays once more backwards, so one run takes twice
        // the duration, 1000 ms by default.
        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(0, (int) (width * maxScale));
        fadeInAnimator.setDuration(duration);
        if( repeat || reverse) {
            fadeInAnimator.setRepeatCount(1);
            fadeInAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        return fadeInAnimator;
    }

    private void addStateListener(ValueAnimator animator, boolean reverse) {
        animator.addListener(new ToggleAnimatorListener(this, reverse, animator));
    }


    private void addFadeUpdateListener(ValueAnimator animator, boolean fadeIn) {
        animator.addUpdateListener(new AnimatorDeltaListener(this, fadeIn));
    }

    public void cancel() {
        animatorSet.cancel();
    }

    /**
     * Builder for ViewPagerAnimator
     */
    public static class Builder {

        private ViewPagerAnimator animator;

        public Builder(ViewPager viewPager) {
            this.animator = new ViewPagerAnimator(viewPager);
        }

        public Builder setReverse(boolean reverse) {
            animator.reverse = reverse;
            return this;
        }

        public Builder setFadeIn(boolean fadeIn) {
            animator.fadeIn = fadeIn;
            return this;
        }

        public Builder setRepeat(boolean repeat) {
            animator.repeat = repeat;
            return this;
        }

        public Builder setDuration(int duration) {
            animator.duration = duration;
            return this;
        }

        /**
         * Negative scales are made positive and anything above 1 falls back to 0.25: -0.4 becomes
         * 0.4 and 1.5 becomes 0.25, while exactly 1 is kept.
         */
        public Builder setScale(float scale) {
            scale = Math.abs(scale);
            if(scale > 1) {
                scale = 0.25f;
            }
            animator.maxScale = scale;
            return this;
        }

        /**
         * Builds the animators now; setters called after this change fields but not the animators
         * already made.
         */
        public ViewPagerAnimator build() {
            animator.buildAnimator();
            return animator;
        }

    }

    private void buildHideAnimator() {
        hideAnimator = createAnimator(viewPager.getWidth());
        addStateListener(hideAnimator, reverse);
        addFadeUpdateListener(hideAnimator, !fadeIn);
    }

    private void buildAnimator() {
        Assertions.assertNotNull("ViewPagerAnimation requires a valid ViewPager!", viewPager);

        buildShowAnimator();
        AnimatorSet.Builder builder = animatorSet.play(showAnimator);
        // The interpolator set on the AnimatorSet is passed to every child animator, show and hide
        // alike.
        animatorSet.setInterpolator(new EaseInterpolator());
        if(reverse) {
            buildHideAnimator();
            // Hide plays after show finishes, with its state and fade flags flipped relative to
            // show's.
            builder.before(hideAnimator);
        }
    }

    public void start() {
        // beginFakeDrag returns false while the user is dragging, and then nothing starts.
        if(viewPager.beginFakeDrag()) {
            animatorSet.start();
        }
    }

}
