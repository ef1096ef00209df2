package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.map.ui.stats.adapter.StatsPagerAdapter;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;
import com.zennovex.cm.ui.view.ContentWrappedViewPager;

import unnamed.IntStringPair;
import unnamed.SessionData;

/**
 * Tabbed detail panel: a ViewPager of stat pages linked to a TabLayout.
 */
public class DetailedStatsView extends CmRelativeContentView {

    @BindView(R.id.map_stats_labels_wrapper)
    TabLayout mTabLayout;
    private StatsPagerAdapter pagerAdapter;
    @BindView(R.id.map_stats_viewpager)
    ContentWrappedViewPager mViewPager;

    public DetailedStatsView(Context context) {
        super(context);
    }

    public DetailedStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailedStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailedStatsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * apply data directly to the view's adapter, without much additional overhead
     *
     * @param networkType network
     * @param data        data
     */
    public void applyData(IntStringPair networkType, SessionData data) {
        // Used for the error state, so the panel stays hidden while its pages still receive the
        // data.
        setDetailedStatsViewVisibility(false);
        this.invalidate();
        mViewPager.invalidate();
        mViewPager.requestLayout();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.setData(networkType, data);
    }

    /**
     * Select a Tab in the Detailed stats view
     *
     * @param selectedTab tab title
     */
    public void selectTab(String selectedTab) {
        // Tab keys map to pages. "sig" is page 0 and "data" is page 1. Any other value, including
        // null, selects page 2.
        if ("sig".equals(selectedTab)) {
            mViewPager.setCurrentItem(0);
        } else if ("data".equals(selectedTab)) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Set the visibility of the detailed view
     *
     * @param visible true or false
     */
    public void setDetailedStatsViewVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.setVisibility(View.VISIBLE);
        this.pagerAdapter = new StatsPagerAdapter(getContext());
        // A limit of 3 keeps every page alive, so switching tabs does not rebuild page views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * apply data directly to the view's adapter, without much additional overhead
     *
     * @param networkType network
     * @param data        data
     * @param selectedTab tab title
     */
    public void showStats(IntStringPair networkType, String selectedTab, SessionData data) {
        this.invalidate();
        mViewPager.invalidate();
        mViewPager.requestLayout();
        pagerAdapter.notifyDataSetChanged();
        pagerAdapter.setData(networkType, data);
        // The tab is selected only after the new data is set.
        selectTab(selectedTab);
    }
}
