/*
 * Shows a finished test's results in a RecyclerView under a header whose date and speed columns
 * sort the list. It forwards button, back and focus events to a SessionListView presenter.
 * setPresenter passes the view to the presenter through onUpdate, and the presenter then calls
 * refresh, showEmpty, showResults and showErrorMessage. onFinishInflate creates the empty adapter
 * that sorting and clearing use. Detaching calls the presenter's onStart and removes the header
 * listeners, which onAttachedToWindow sets again.
 */
package com.zennovex.cm.test.ui.results;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.test.ui.adapter.TestResultsRecyclerAdapter;
import com.zennovex.cm.test.ui.view.CmTestBaseTransitionView;

import java.util.List;

import unnamed.ResultCallback;
import unnamed.SeriesData;
import unnamed.SessionListView;
import unnamed.SessionView;

public class TestResultsView
    extends CmTestBaseTransitionView
    implements SessionView {

    public TestResultsView(Context context) {
        // Chains to the three-argument constructor with no attributes and a default style of 0.
        this(context, null, 0);
    }

    @Override
    public void refresh() {
        // Reports progress to the listener when one is set, then empties the list.
        if (progressListener != null) {
            progressListener.onProgress(1);
        }
        adapter.clearResults();
    }

    public void setPresenter(SessionListView presenter) {
        this.presenter = presenter;
        // onDone and onRetest call the presenter without a null check, so this must run before
        // either button is clicked.
        this.presenter.onUpdate(this);
    }

    @Override
    protected boolean onBackPressed() {
        // The back press is consumed only when a progress listener is set. The presenter's
        // hideLoading runs first if there is one. Otherwise false lets the default back handling
        // run.
        if (progressListener != null) {
            if (presenter != null) {
                presenter.hideLoading();
            }
            progressListener.onProgress(1);
            return true;
        }
        return false;
    }

    @Override
    public void showErrorMessage(String s) {
        mResultsCycleCountView.setText(s);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates new listeners, so after a reattach both sort directions start again
        // from false.
        mTestDateTimeView.setOnClickListener(new DateToggleClickListener(this));
        mTestSpeedAverageView.setOnClickListener(new SpeedToggleClickListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        ResultCallback presenter = this.presenter;
        if (presenter != null) {
            // Runs before the header listeners are cleared and before super detaches the view.
            presenter.onStart();
        }
        // The header listeners are set again in onAttachedToWindow and hold this view, so they
        // are dropped on detach.
        mTestDateTimeView.setOnClickListener(null);
        mTestSpeedAverageView.setOnClickListener(null);
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.test_control_done)
    public void onDone() {
        // No null check here, unlike the back and focus paths.
        presenter.showLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = ((RecyclerView) findViewById(R.id.test_results_recycler_view));
        // 1 is LinearLayoutManager.VERTICAL, and false means the list is not reversed.
        layoutManager = new LinearLayoutManager(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change the list's own size, so a change
        // does not force a full relayout.
        recyclerView.setHasFixedSize(true);
        // The list starts empty, so Done, Retest and the header sorts work before any result.
        adapter = new TestResultsRecyclerAdapter(null);
        recyclerView.setAdapter(adapter);
        // The inactive color goes on the date, type, speed and tech-type headers. mTestSuccessView
        // keeps its color from the layout.
        int color = getContext().getResources().getColor(R.color.root_text_sunset_inactive);
        mTestDateTimeView.setTextColor(color);
        mTestDateTimeView.setGravity(Gravity.CENTER);
        mTestTypeView.setTextColor(color);
        mTestTypeView.setGravity(Gravity.CENTER);
        mTestSpeedAverageView.setTextColor(color);
        mTestTechTypeView.setTextColor(color);
        LayoutTransition transition = new LayoutTransition();
        // 2 is LayoutTransition.APPEARING and 1 is CHANGE_DISAPPEARING. New children appear
        // without delay, and siblings shift at once when one is removed.
        transition.setStartDelay(2, 0L);
        transition.setStartDelay(1, 0L);
        transition.setDuration(1, 0L);
        setLayoutTransition(transition);
        mTestDateTimeView.setBackground(
            ContextCompat.getDrawable(getContext(), R.drawable.btn_test_bandwidth_selector));
        // These listeners apply until the first attach. onAttachedToWindow then installs new
        // instances.
        mTestDateTimeView.setOnClickListener(new DateToggleClickListener(this));
        mTestSpeedAverageView.setBackground(
            ContextCompat.getDrawable(getContext(), R.drawable.btn_test_bandwidth_selector));
        mTestSpeedAverageView.setOnClickListener(new SpeedToggleClickListener(this));
    }

    @OnClick(R.id.test_control_retest)
    public void onRetest() {
        // The presenter handles the retest request. As in onDone, it must already be set.
        presenter.showEmpty();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a loss of focus reaches the presenter, which gets showError before the super call.
        // Regaining focus does nothing extra.
        if (!hasFocus) {
            if (presenter != null) {
                presenter.showError();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showEmpty() {
        if (progressListener != null) {
            // Unlike refresh, this notifies onRefresh instead of onProgress before clearing the
            // list.
            progressListener.onRefresh();
        }
        adapter.clearResults();
    }

    @BindView(R.id.test_results_cycle_container)
    TextView mResultsCycleCountView;

    @BindView(R.id.summary_table_date_column)
    TextView mTestDateTimeView;

    @BindView(R.id.summary_table_average_column)
    TextView mTestSpeedAverageView;

    @BindView(R.id.summary_table_success_column)
    TextView mTestSuccessView;

    @BindView(R.id.summary_table_tech_type_column)
    TextView mTestTechTypeView;

    @BindView(R.id.summary_table_test_type_column)
    TextView mTestTypeView;

    /**
     * Created empty in onFinishInflate and filled by showResults. The header sort listeners and
     * the clear calls use it.
     */
    protected TestResultsRecyclerAdapter adapter;
    private final boolean initialized;
    SessionListView presenter;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    public TestResultsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestResultsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initialized = true;
    }

    @Override
    public void showResults(List<SeriesData> resultList) {
        // The adapter made in onFinishInflate has its contents replaced in place.
        if (adapter == null) {
            adapter = new TestResultsRecyclerAdapter(resultList);
            recyclerView.setAdapter(adapter);
        } else {
            // Replacing the contents in place keeps the adapter that the header sort listeners
            // read through this view.
            adapter.replaceResults(resultList);
        }
    }

    @TargetApi(21)
    public TestResultsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument View constructor exists only from API 21, hence the TargetApi
        // annotation.
        super(context, attrs, defStyleAttr, defStyleRes);

        this.initialized = true;
    }
}
