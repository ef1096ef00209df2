/*
 * Keeps the four pagination indicators of UsageSummaryView in step with the selected pager page.
 * It writes directly to the summary view's package-private indicator fields, so those must be
 * bound whenever a page change is reported.
 */
package com.zennovex.cm.ui.adjunct.usage.view;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/***
 * Page listener to handle displaying the correct pagination bubbles
 */
class UsageSummaryPageListener extends ViewPager.SimpleOnPageChangeListener {

    final UsageSummaryView summaryView;

    UsageSummaryPageListener(final @NonNull UsageSummaryView summaryView) {
        this.summaryView = summaryView;
    }

    /**
     * Each branch makes exactly one indicator VISIBLE and the other three INVISIBLE, so the
     * indicators keep their layout space and do not shift. For example, position 2 shows only the
     * month indicator.
     */
    @Override
    public void onPageSelected(final int position) {
        switch (position) {
            case 1: // "This week"
                summaryView.mPaginationWeekOn.setVisibility(View.VISIBLE);
                summaryView.mPaginationMonthOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationTodayOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationAllOn.setVisibility(View.INVISIBLE);
                break;
            case 2: // "This month"
                summaryView.mPaginationMonthOn.setVisibility(View.VISIBLE);
                summaryView.mPaginationAllOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationWeekOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationTodayOn.setVisibility(View.INVISIBLE);
                break;
            case 3: // "All time"
                summaryView.mPaginationAllOn.setVisibility(View.VISIBLE);
                summaryView.mPaginationMonthOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationWeekOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationTodayOn.setVisibility(View.INVISIBLE);
                break;

            // The default branch also covers positions outside 0 to 3, so a position such as 5
            // shows the Today indicator.
            case 0: // "Today"
            default:
                summaryView.mPaginationTodayOn.setVisibility(View.VISIBLE);
                summaryView.mPaginationWeekOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationMonthOn.setVisibility(View.INVISIBLE);
                summaryView.mPaginationAllOn.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
