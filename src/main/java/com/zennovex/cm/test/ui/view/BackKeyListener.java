/*
 * Consumes a Back key release when the transition view reports it handled; every other key or
 * event passes on.
 */
package com.zennovex.cm.test.ui.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final CmTestBaseTransitionView transitionView;

    BackKeyListener(CmTestBaseTransitionView transitionView) {
        this.transitionView = transitionView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // onBackPressed is asked only on release of Back, so key-down events are never consumed.
        return keyEvent.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_BACK && transitionView.onBackPressed();
    }
}
