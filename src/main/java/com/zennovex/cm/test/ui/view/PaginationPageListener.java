/*
 * Marks the current ViewPager page by showing exactly one of three indicator views and hiding the
 * other two.
 */
package com.zennovex.cm.test.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class PaginationPageListener extends ViewPager.SimpleOnPageChangeListener {
    final TestMainContentView contentView;

    PaginationPageListener( TestMainContentView contentView ) {
        this.contentView = contentView;
    }

    @Override
    public void onPageSelected(int position) {

        // Page 0 shows settings and page 2 shows history; page 1 and any other position fall to
        // the default and show main. INVISIBLE, unlike GONE, keeps each hidden indicator's layout
        // space.
        switch (position) {
            case 0:
                contentView.mPaginationSettingsOn.setVisibility(View.VISIBLE);
                contentView.mPaginationHistoryOn.setVisibility(View.INVISIBLE);
                contentView.mPaginationMainOn.setVisibility(View.INVISIBLE);
                break;
            case 2:
                contentView.mPaginationSettingsOn.setVisibility(View.INVISIBLE);
                contentView.mPaginationHistoryOn.setVisibility(View.VISIBLE);
                contentView.mPaginationMainOn.setVisibility(View.INVISIBLE);
                break;
            case 1:
            default:
                contentView.mPaginationSettingsOn.setVisibility(View.INVISIBLE);
                contentView.mPaginationHistoryOn.setVisibility(View.INVISIBLE);
                contentView.mPaginationMainOn.setVisibility(View.VISIBLE);
                break;
        }
    }
}
