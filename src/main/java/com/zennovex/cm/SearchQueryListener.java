/*
 * Forwards every query edit and every submit to the bus as a MapQueryEvents.Search carrying the
 * raw text. Both callbacks return false, which under SearchView's contract leaves the default
 * handling in place.
 */
package com.zennovex.cm;

import android.support.v7.widget.SearchView;

import unnamed.MainThreadHolder;
import unnamed.MapQueryEvents;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final CoverageMapMain activity;

    SearchQueryListener(CoverageMapMain main) {
        activity = main;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.Search(query));
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.Search(query));
        return false;
    }
}
