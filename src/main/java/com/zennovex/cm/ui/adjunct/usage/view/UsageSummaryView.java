/*
 * A pager of usage summary tabs with a tab strip and one indicator per page. onFinishInflate
 * builds the adapter and the ListenerList, sets up the ViewPager and ties the TabLayout to it.
 * Attach and detach register and remove the page listener that updates the indicators, and also
 * attach and detach the ListenerList. Because those objects are created during inflation,
 * onFinishInflate must run before the view is attached.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.ListenerList;
import unnamed.TabPagerAdapter;
import unnamed.Event2;

/**
 * A view that contains the usage summary tabs.
 */
public class UsageSummaryView extends CmRelativeContentView implements Event2 {

    /**
     * Created at construction, so one listener instance serves every attach and detach cycle.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new UsageSummaryPageListener(this);
    TabPagerAdapter pagerAdapter;
    ListenerList pagerTracker;

    /*
     * Bound views
     */

    @BindView(R.id.usage_summary_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.usage_summary_pager_tabs)
    TabLayout mTabLayout;

    /**
     * Carousel blips
     */
    @BindView(R.id.page_today_on)
    AppCompatImageView mPaginationTodayOn;

    @BindView(R.id.page_week_on)
    AppCompatImageView mPaginationWeekOn;

    @BindView(R.id.page_month_on)
    AppCompatImageView mPaginationMonthOn;

    @BindView(R.id.page_all_on)
    AppCompatImageView mPaginationAllOn;

    public UsageSummaryView(final @NonNull Context context) {
        this(context, null);
    }

    public UsageSummaryView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsageSummaryView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UsageSummaryView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Butter Knife binding must already have filled mViewPager and mTabLayout here, because both
     * are used immediately.
     */
    @SuppressWarnings("unused")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pagerAdapter = new TabPagerAdapter(getContext());
        pagerTracker = new ListenerList();

        mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.root_keyline_base_grid_unit));
        // A limit of count minus one keeps every page alive; with four pages the limit is 3, so no
        // page is destroyed when swiping away from it.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        // Builds the tabs from the adapter set just above, so the adapter must be in place before
        // this call.
        mTabLayout.setupWithViewPager(mViewPager);

        // Dividers are only styled if the TabLayout's first child is a LinearLayout; otherwise the
        // tabs keep the default look.
        final View tabStrip = mTabLayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            final LinearLayout tabStripLL = (LinearLayout) tabStrip;
            tabStripLL.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            final GradientDrawable divider = new GradientDrawable();
            divider.setColor(getResources().getColor(R.color.cm_mystique_green_accent));
            // GradientDrawable sizes are in pixels, so each divider is 2 by 10 pixels at any
            // screen density.
            divider.setSize(2, 10);

            tabStripLL.setDividerDrawable(divider);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        pagerTracker.attachView(this);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Undoes onAttachedToWindow, so the page listener does not touch the indicators while the view
     * is off screen.
     */
    @Override
    public void onDetachedFromWindow() {
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        pagerTracker.detachView();
        super.onDetachedFromWindow();
    }

    /**
     * On ACTION_UP, the event is also sent directly to the pager child at the index equal to the
     * current page. Returning false then leaves the UP unintercepted, so normal dispatch to
     * children continues. All other actions use the superclass's result.
     */
    @Override
    public boolean onInterceptTouchEvent(final @NonNull MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Pass the event to the tab to check if a specific
            // tab was selected
            mViewPager.getChildAt(mViewPager.getCurrentItem())
                      .onTouchEvent(event);

            return false;
        }

        return super.onInterceptTouchEvent(event);
    }
}
