package com.zennovex.cm.test.ui.view;

import unnamed.TestSessionController;
import unnamed.ViewPagerAnimator;

class ScrollAnimationRunnable implements Runnable {
    final TestMainContentView contentView;

    ScrollAnimationRunnable(TestMainContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void run() {
        // Waits until the pager has children and is not being fake-dragged. The flag is cleared
        // before starting, so the session reset and animation run once per request.
        if (!contentView.mViewPager.isFakeDragging() && contentView.mViewPager.getChildCount() > 0) {
            if (contentView.pendingAnimation) {
                contentView.pendingAnimation = false;
                TestSessionController testController = TestSessionController.getInstance();
                testController.resetSession();

                ViewPagerAnimator.Builder builder = new ViewPagerAnimator.Builder(contentView.mViewPager);
                builder.setDuration(750);
                builder.setFadeIn(false);
                builder.setRepeat(true);
                builder.setReverse(false);
                builder.setScale(0.25f);
                contentView.animator = builder.build();
                contentView.animator.start();
            }
        }
    }
}
