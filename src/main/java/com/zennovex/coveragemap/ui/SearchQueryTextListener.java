package com.zennovex.coveragemap.ui;

import android.widget.SearchView;

import unnamed.SearchProvider;

/**
 * The search field of the action bar: typing looks places up, submitting goes to the first.
 */
class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    private final CoverageMapActivity activity;

    SearchQueryTextListener(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchProvider.getInstance().search(query);
        activity.showSearchResult(0);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        SearchProvider.getInstance().search(text);
        return true;
    }
}
