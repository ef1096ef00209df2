/*
 * Binds the fragment's start, progress and results panels from its view and clears all three on
 * unbind.
 */
package com.zennovex.cm.test.ui.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class TestMainFragment_ViewBinding implements Unbinder {
    private TestMainFragment target;

    public TestMainFragment_ViewBinding(TestMainFragment target, View source) {
        this.target = target;
        // Each lookup is required; a missing id or non-ViewGroup fails construction before any
        // later panel is bound.
        target.mStartViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_start, "field 'mStartViewWrapper'", ViewGroup.class);
        target.mProgressViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_progress, "field 'mProgressViewWrapper'", ViewGroup.class);
        target.mResultsViewWrapper = Utils.findRequiredViewAsType(source, R.id.test_main_results, "field 'mResultsViewWrapper'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        TestMainFragment target = this.target;
        // Only one unbind per binding; target is nulled before the fields, so a repeat call throws
        // instead of clearing twice.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mStartViewWrapper = null;
            target.mProgressViewWrapper = null;
            target.mResultsViewWrapper = null;
        }
    }
}
