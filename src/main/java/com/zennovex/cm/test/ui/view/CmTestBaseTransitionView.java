package com.zennovex.cm.test.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.ActivityFinder;

/**
 * Base of the start, progress and results panels of the test screen. While attached it reaches
 * the panel switcher above it (the first ProgressListener among its ancestors) through
 * progressListener and transitionListener, hands the back key to onBackPressed, and fades in
 * whenever it comes into view, unless shouldAnimate says otherwise.
 */
public abstract class CmTestBaseTransitionView extends CmRelativeContentView {

    public ActivityFinder.ProgressListener progressListener;
    public ActivityFinder.ProgressListener transitionListener;

    public CmTestBaseTransitionView(Context context) {
        this(context, null);
    }

    public CmTestBaseTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmTestBaseTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CmTestBaseTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * True when the panel handled the back key; false lets the activity handle it.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected boolean shouldAnimate() {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The back key reaches a view's key listener only while the view can hold focus.
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        progressListener = transitionListener = ActivityFinder.findHostForView(this);
        setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnKeyListener(null);
        progressListener = transitionListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && shouldAnimate() && isAttachedToWindow()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        }
    }
}
