package com.zennovex.cm.test.ui.progress;

import android.support.design.widget.Snackbar;

class SnackbarDismissCallback extends Snackbar.Callback
{
    final TestProgressView view;

    SnackbarDismissCallback(TestProgressView view)
    {
        this.view = view;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event)
    {
        super.onDismissed(snackbar, event);
        // Any dismissal, timed out or swiped, ends the flow through onDone; once the screen is
        // gone the listener is null and there is nothing to end.
        if (this.view.progressListener != null)
        {
            this.view.progressListener.onDone();
        }
    }
}
