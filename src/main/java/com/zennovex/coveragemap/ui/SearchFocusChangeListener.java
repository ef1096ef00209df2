package com.zennovex.coveragemap.ui;

import android.view.View;

/**
 * The search field closes when it loses the focus.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final CoverageMapActivity activity;

    SearchFocusChangeListener(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            CoverageMapActivity.collapseSearchView(activity);
        }
    }
}
