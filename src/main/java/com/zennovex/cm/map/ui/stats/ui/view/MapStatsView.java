package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.DefaultStatsPresenter;
import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.SessionData;
import unnamed.StatsPresenter;
import unnamed.StatsView;

/**
 * Map stats drawer that passes presenter calls on to its label, peek and detail child views.
 */
public class MapStatsView extends CmRelativeContentView implements StatsView {

    @BindView(R.id.map_stat_drawer_container_view)
    MapStatsView mMapStatsView;

    @BindView(R.id.network_label_view_layout)
    NetworkLabelView mNetworkLabelView;

    @BindView(R.id.peek_stat_view_layout)
    PeekStatsView mPeekStatsView;

    @BindView(R.id.detailed_stats_view_layout)
    DetailedStatsView mDetailedStatsView;

    protected Handler handler;
    private StatsPresenter presenter = new DefaultStatsPresenter();
    /**
     * True while the zoom or select prompt is shown. setViewDetails keeps the detail panel hidden
     * while it is set.
     */
    protected boolean promptActive;

    public MapStatsView(Context context) {
        super(context);
    }

    public MapStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapStatsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Show ready state for the Map Stats View.
     *
     * @param appInitialized app Initialized
     * @param hasPendingData pending data
     * @param count          number of data counts
     */
    @Override
    public void showReady(boolean appInitialized, boolean hasPendingData, int count) {
        // The detail panel is shown only when there are data points or pending data.
        if (count < 1 && !hasPendingData) {
            mPeekStatsView.setStatsData(null, null);
            mDetailedStatsView.setDetailedStatsViewVisibility(false);
        } else {
            mPeekStatsView.setPendingDataView();
            mDetailedStatsView.setDetailedStatsViewVisibility(true);
        }
    }

    /**
     * Show data for the Map Stats View.
     *
     * @param networkType network
     * @param selectedTab view tab selected.
     * @param data        session data
     */
    @Override
    public void showData(IntStringPair networkType, String selectedTab, SessionData data) {
        // Data is applied only when its count equals the number of hexes now selected. Results for
        // an earlier selection are dropped.
        if (HexSelectionStore.getInstance().getSelectionCount() == data.getCount()) {
            promptActive = false;
            mPeekStatsView.setStatsData(networkType, data);
            mDetailedStatsView.showStats(networkType, selectedTab, data);
            // Posted on the main looper with a 300 ms delay.
            handler.postDelayed(new ShowDetailedStatsRunnable(this), 300);
        }
    }

    /**
     * Update labels.
     *
     * @param expanded true or false
     */
    @Override
    public void updateLabels(boolean expanded) {
        mNetworkLabelView.updateLabels(expanded);
    }

    /**
     * Sets the background of the gripper.
     *
     * @param inverse true or false
     */
    @Override
    public void updateGripperBackground(boolean inverse) {
        mNetworkLabelView.setGripperBackground(inverse);
    }

    public int getQuickViewHeight() {
        // Sum of measured heights, so it is only meaningful after a measure pass.
        return mPeekStatsView.getMeasuredHeight() + mNetworkLabelView.getMeasuredHeight();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is attached and detached together with the window.
        this.presenter.attachView(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes every pending delayed runnable (null matches all), so none runs after detach.
        handler.removeCallbacksAndMessages(null);
        this.presenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here because showData, setViewDetails and onDetachedFromWindow all use handler.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Set stats data pending.
     */
    public void setStatsPending() {
        mPeekStatsView.setPendingDataView();
        mDetailedStatsView.setDetailedStatsViewVisibility(false);
    }

    public void setPresenter(StatsPresenter presenter) {
    }

    public void setPromptSelect() {
        promptActive = true;
        mPeekStatsView.setPromptSelectView();
        mDetailedStatsView.setDetailedStatsViewVisibility(false);
    }

    public void setPromptZoomIn() {
        promptActive = true;
        mPeekStatsView.setPromptZoomView();
        mDetailedStatsView.setDetailedStatsViewVisibility(false);
    }

    /**
     * Set up the view details.
     *
     * @param show true or false
     */
    public void setViewDetails(boolean show) {
        // Either an active prompt or a hide request hides the panel at once. The sticky scroll
        // view is then told to recompute.
        if (promptActive || !show) {
            this.mDetailedStatsView.setDetailedStatsViewVisibility(false);
            final StickyScrollView stickyScrollView = findViewById(R.id.sticky_scroll_view);
            stickyScrollView.notifyStickyAttributeChanged();
        } else {
            handler.postDelayed(new ShowDetailedStatsDelayedRunnable(this), 300);
        }
    }

    /**
     * Show an error for the Map Stats View.
     *
     * @param networkType network
     * @param selectedTab view tab selected.
     * @param data        session data
     */
    @Override
    public void showErrorState(IntStringPair networkType, String selectedTab, SessionData data) {
        mPeekStatsView.showError(selectedTab);
        mDetailedStatsView.applyData(networkType, data);
    }

    /**
     * Show the states for the Map Stats View.
     *
     * @param state            app state
     * @param appInitialized   app initialized
     * @param networkTechCount network technologies count
     */
    @Override
    public void showState(int state, boolean appInitialized, int networkTechCount) {
        // The detail panel is always hidden first. State 0 picks a prompt by zoom level, states 1
        // and 2 show pending, and any other state only hides.
        mDetailedStatsView.setDetailedStatsViewVisibility(false);
        switch (state) {
            case 0:
                if (HexSelectionStore.getInstance().isZoomedOut()) {
                    setPromptZoomIn();
                } else {
                    setPromptSelect();
                }
                break;
            case 1:
                mPeekStatsView.setPendingDataView();
                break;
            case 2:
                mPeekStatsView.setPendingDataView();
                break;
        }
    }

}
