/*
 * An adjunct transition source view for usage content. Its lifecycle overrides only call through
 * to the superclass. It supplies the "usage" view tag and a string resource for the screen name.
 * It exposes the inherited delegate twice: once as the AdjunctView and once as the
 * TransitionDelegate used for transitions.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.CmAdjunctTransitionSourceView;
import com.zennovex.cm.ui.adjunct.TransitionDelegate;

import unnamed.AdjunctView;

/**
 * A {@link android.view.View} that displays usage content.
 */
public class UsageContentView extends CmAdjunctTransitionSourceView<AdjunctView> {

    public UsageContentView(final @NonNull Context context) {
        this(context, null);
    }

    public UsageContentView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageContentView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsageContentView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns the delegate field inherited from CmAdjunctTransitionSourceView, typed by this
     * class's AdjunctView type argument.
     */
    @NonNull
    public AdjunctView getDelegate() {
        return delegate;
    }

    @NonNull
    @Override
    protected String getViewTag() {
        // A fixed tag shared by every instance, so anything looking views up by this tag cannot
        // tell two usage views apart.
        return "usage";
    }

    @Override
    public int getScreenNameResId() {
        // The screen name is a string resource id, not literal text.
        return R.string.com_zennovex_cm_ui_adjunct_usage_view_UsageContentView;
    }

    /**
     * Returns the same object as getDelegate. This compiles only because AdjunctView is a
     * TransitionDelegate.
     */
    public TransitionDelegate getTransitionDelegate() {
        return getDelegate();
    }
}
