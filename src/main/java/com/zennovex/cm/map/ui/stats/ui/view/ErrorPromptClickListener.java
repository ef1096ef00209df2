/*
 * Forwards every click on the view it is registered with to the owning ErrorPromptPeekView's
 * retry, whichever view was clicked.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;

class ErrorPromptClickListener implements View.OnClickListener {
    final ErrorPromptPeekView view;

    ErrorPromptClickListener(ErrorPromptPeekView errorPromptPeekView) {
        view = errorPromptPeekView;
    }

    @Override
    public void onClick(View v) {
        view.retry();
    }
}
