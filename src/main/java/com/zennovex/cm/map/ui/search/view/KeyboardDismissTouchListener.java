/*
 * Hides the soft keyboard whenever the search list is touched, by passing the owner's RecyclerView
 * to KeyboardUtils.hideKeyboard.
 */
package com.zennovex.cm.map.ui.search.view;

import android.view.MotionEvent;
import android.view.View;

import unnamed.KeyboardUtils;

class KeyboardDismissTouchListener implements View.OnTouchListener {
    private final MapSearchView owner;

    KeyboardDismissTouchListener(MapSearchView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboard(owner.mRecyclerView);
        // Returning false leaves the touch unconsumed, so the list still scrolls and swipes.
        return false;
    }
}
