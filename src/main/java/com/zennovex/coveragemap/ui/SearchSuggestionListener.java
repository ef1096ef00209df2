package com.zennovex.coveragemap.ui;

import android.widget.SearchView;

/**
 * A place picked from the search suggestions: the map goes there.
 */
class SearchSuggestionListener implements SearchView.OnSuggestionListener {
    private final CoverageMapActivity activity;

    SearchSuggestionListener(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        activity.showSearchResult(position);
        return true;
    }
}
