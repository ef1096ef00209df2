package com.zennovex.cm;

import android.text.TextUtils;
import android.view.View;

import unnamed.MainThreadHolder;
import unnamed.MapQueryEvents;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    final CoverageMapMain mainActivity;

    SearchFocusChangeListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String query = mainActivity.searchView.getQuery().toString();

        // A non-empty query is posted in place of the focus change, so no ShowFavorites is sent then,
        // even when focus is lost.
        if (!TextUtils.isEmpty(query)) {
            MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.Search(query));
        } else {
            MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.ShowFavorites(hasFocus));
        }

    }

}
