/*
 * Switches among start, progress and results panels in response to its callbacks, leaving exactly
 * one panel visible after each of them.
 */
package com.zennovex.cm.test.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

import unnamed.ActivityFinder;

public class TestMainFragment extends BaseLayoutFragment implements ActivityFinder.ProgressListener {
    @BindView(R.id.test_main_start)
    ViewGroup mStartViewWrapper;
    @BindView(R.id.test_main_progress)
    ViewGroup mProgressViewWrapper;
    @BindView(R.id.test_main_results)
    ViewGroup mResultsViewWrapper;

    public static TestMainFragment newInstance() {
        return new TestMainFragment();
    }

    public TestMainFragment() {
        super(R.layout.cm_test_coordinator_layout);
    }

    @Override
    public void onProgress(int progress) {
        // Any progress value shows the start panel, the same state onCreateView sets initially.
        mStartViewWrapper.setVisibility(View.VISIBLE);
        mProgressViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
    }

    @Override
    public void onDone() {
        mResultsViewWrapper.setVisibility(View.VISIBLE);
        mStartViewWrapper.setVisibility(View.GONE);
        mProgressViewWrapper.setVisibility(View.GONE);
        // Focus moves to the newly shown results panel; onRefresh does the same for the progress
        // panel.
        mResultsViewWrapper.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panels are used right after super returns, so they must be bound by then; every new
        // view starts on the start panel.
        View v =  super.onCreateView(inflater, container, savedInstanceState);
        mStartViewWrapper.setVisibility(View.VISIBLE);
        mProgressViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onRefresh() {
        mProgressViewWrapper.setVisibility(View.VISIBLE);
        mStartViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
        mProgressViewWrapper.requestFocus();
    }
}
