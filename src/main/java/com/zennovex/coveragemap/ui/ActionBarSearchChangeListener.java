package com.zennovex.coveragemap.ui;

import com.zennovex.coveragemap.view.OnSearchChangeListener;

import unnamed.SearchProvider;

/**
 * The custom action bar's search field: typing looks places up.
 */
class ActionBarSearchChangeListener implements OnSearchChangeListener {
    private final CoverageMapActivity activity;

    ActionBarSearchChangeListener(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchChanged(String text) {
        SearchProvider.getInstance().search(text);
    }
}
