package com.zennovex.coveragemap.ui;

import com.zennovex.coveragemap.view.OnSuggestionClickListener;

/**
 * A place picked from the custom action bar's suggestions: the map goes there.
 */
class ActionBarSuggestionClickListener implements OnSuggestionClickListener {
    private final CoverageMapActivity activity;

    ActionBarSuggestionClickListener(CoverageMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestionClick(int position) {
        activity.showSearchResult(position);
    }
}
