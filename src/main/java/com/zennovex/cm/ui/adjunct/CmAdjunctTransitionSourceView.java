package com.zennovex.cm.ui.adjunct;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;

import com.zennovex.cm.ui.base.activity.RootCompatActivity;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

/**
 * Base for views that forward navigation to a delegate found from their context. The delegate is
 * resolved once, during construction.
 */
abstract public class CmAdjunctTransitionSourceView<T extends TransitionDelegate> extends CmLinearContentView implements TransitionSource<T> {

    protected T delegate;

    public CmAdjunctTransitionSourceView(Context context) {
        this(context, null);
    }

    protected abstract String getViewTag();

    /**
     * A match on a ContextThemeWrapper's base context replaces one taken from the context itself.
     * Returns null when nothing matches.
     */
    public T resolveDelegate(Context context) {
        T delegate = null;

        try {
            delegate = (T)context;
        } catch (ClassCastException e) {
            // The context itself is not a transition delegate
        }

        boolean wrapped = context instanceof ContextThemeWrapper;
        if (wrapped) {
            try {
                delegate = (T) ((ContextThemeWrapper)context).getBaseContext();
            } catch (ClassCastException e) {
                // The wrapped base context is not a transition delegate
            }
        }

        // The fragment lookup runs only when both casts gave no delegate. Here the context, or its
        // base when wrapped, must be a RootCompatActivity.
        if (delegate == null) {
            // Look for this view's fragment in the hosting activity.
            FragmentManager fragmentManager = wrapped
                    ? ((RootCompatActivity) ((ContextThemeWrapper)context).getBaseContext()).getSupportFragmentManager()
                    : ((RootCompatActivity) context).getSupportFragmentManager();

            Fragment fragment = fragmentManager.findFragmentByTag(getViewTag());

            if (fragment != null) {
                try {
                    delegate = (T) fragment;
                } catch (ClassCastException e) {
                    // The fragment is not a transition delegate
                }
            }
        }

        return delegate;
    }

    protected void initDelegate(Context context) {
        delegate = resolveDelegate(context);
    }

    public CmAdjunctTransitionSourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmAdjunctTransitionSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructor chains end in initDelegate, so delegate is set before onFinishInflate
        // and before attach.
        initDelegate(context);
    }

    public CmAdjunctTransitionSourceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDelegate(context);
    }
}
