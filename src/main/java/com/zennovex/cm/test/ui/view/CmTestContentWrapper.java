package com.zennovex.cm.test.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.test.service.CmTestService;
import com.zennovex.cm.test.ui.progress.TestProgressPresenter;
import com.zennovex.cm.test.ui.progress.TestProgressView;
import com.zennovex.cm.test.ui.results.TestResultsPresenter;
import com.zennovex.cm.test.ui.results.TestResultsView;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.ActivityFinder;
import unnamed.TestSessionController;
import unnamed.TestSettings;

/**
 * The test screen's content: switches between the start, progress and results panels, each
 * callback leaving exactly one of them visible. It makes the progress and results presenters, and
 * keeps the session controller registered while attached, so the panels' bus events reach the
 * test service.
 */
public class CmTestContentWrapper extends CmRelativeContentView implements ActivityFinder.ProgressListener {

    @BindView(R.id.test_main_start)
    ViewGroup mStartViewWrapper;
    @BindView(R.id.test_main_progress)
    ViewGroup mProgressViewWrapper;
    @BindView(R.id.test_main_results)
    ViewGroup mResultsViewWrapper;
    @BindView(R.id.test_main_layout)
    TestMainContentView mMainContentView;
    @BindView(R.id.test_progress_view)
    TestProgressView mProgressView;
    @BindView(R.id.test_results_view)
    TestResultsView mResultsView;

    TestProgressPresenter progressPresenter;
    TestResultsPresenter resultsPresenter;

    public CmTestContentWrapper(Context context) {
        this(context, null);
    }

    public CmTestContentWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmTestContentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CmTestContentWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressPresenter = new TestProgressPresenter();
        resultsPresenter = new TestResultsPresenter();
        // The screen always opens on the start panel.
        mStartViewWrapper.setVisibility(View.VISIBLE);
        mProgressViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
    }

    /**
     * Runs before the panels attach; they let go of their presenters when they detach, before
     * this view does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TestSessionController.getInstance().register();
        mProgressView.setPresenter(progressPresenter);
        mResultsView.setPresenter(resultsPresenter);
    }

    @Override
    protected void onDetachedFromWindow() {
        TestSessionController.getInstance().unregister();
        super.onDetachedFromWindow();
    }

    /**
     * The user leaves the screen: the pager's hint stops, so no drag is left open.
     */
    public void onUserLeave() {
        mMainContentView.cancelAnimation();
    }

    /**
     * Back to the start panel, whose pager then resets the session.
     */
    @Override
    public void onProgress(int progress) {
        mStartViewWrapper.setVisibility(View.VISIBLE);
        mProgressViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
        mStartViewWrapper.requestFocus();
        mMainContentView.showMainPage();
    }

    /**
     * The session is over: the results panel shows what it measured, with the alarm if one is
     * set.
     */
    @Override
    public void onDone() {
        mResultsViewWrapper.setVisibility(View.VISIBLE);
        mStartViewWrapper.setVisibility(View.GONE);
        mProgressViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.requestFocus();
        resultsPresenter.showItems(CmTestService.testResults, CmTestService.resultCount,
                TestSettings.getInstance().getUri() != null);
    }

    /**
     * Start or retest: the progress panel shows and a session starts.
     */
    @Override
    public void onRefresh() {
        mProgressViewWrapper.setVisibility(View.VISIBLE);
        mStartViewWrapper.setVisibility(View.GONE);
        mResultsViewWrapper.setVisibility(View.GONE);
        mProgressViewWrapper.requestFocus();
        progressPresenter.start();
    }
}
