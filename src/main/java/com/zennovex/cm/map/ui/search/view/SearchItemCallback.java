/*
 * Reads and calls MapSearchView's package-level fields directly, so it depends on state, presenter
 * and searchAdapter being set.
 */
package com.zennovex.cm.map.ui.search.view;

import unnamed.LocationPoint;
import unnamed.LocationSearchAdapter;

/**
 * Handles swipe-removal and click events from the search list on behalf of MapSearchView.
 */
class SearchItemCallback implements LocationSearchAdapter.SelectionListener {

    private final MapSearchView owner;

    SearchItemCallback(MapSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemRemoved(LocationPoint item) {
        // Only history items (state 0) reach the presenter; a swiped suggestion is not passed on.
        if (owner.state == 0)
            owner.presenter.toggleFavorite(item);
        if (owner.searchAdapter.hasNoItems()) {
            owner.updateEmptyState(false);
        }
    }

    @Override
    public void onItemClicked(LocationPoint item) {
        owner.presenter.saveLocation(item);
    }
}
