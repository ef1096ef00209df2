package com.zennovex.cm.test.ui.view;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.test.ui.progress.TestProgressView;
import com.zennovex.cm.test.ui.results.TestResultsView;

/**
 * Binds the three panels and the views in them that the wrapper drives. Binding fails if any id
 * is missing or has the wrong type.
 */
public class CmTestContentWrapper_ViewBinding implements Unbinder {
    private CmTestContentWrapper target;

    public CmTestContentWrapper_ViewBinding(CmTestContentWrapper target, View source) {
        this.target = target;

        target.mStartViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_start, "field 'mStartViewWrapper'", ViewGroup.class);
        target.mProgressViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_progress, "field 'mProgressViewWrapper'", ViewGroup.class);
        target.mResultsViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_results, "field 'mResultsViewWrapper'", ViewGroup.class);
        target.mMainContentView = Utils.findRequiredViewAsType(source, R.id.test_main_layout, "field 'mMainContentView'", TestMainContentView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.test_progress_view, "field 'mProgressView'", TestProgressView.class);
        target.mResultsView = Utils.findRequiredViewAsType(source, R.id.test_results_view, "field 'mResultsView'", TestResultsView.class);
    }

    @Override
    public void unbind() {
        CmTestContentWrapper target = this.target;
        // Bindings can be cleared only once. A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartViewWrapper = null;
        target.mProgressViewWrapper = null;
        target.mResultsViewWrapper = null;
        target.mMainContentView = null;
        target.mProgressView = null;
        target.mResultsView = null;
    }
}
