package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the test status screen's warning dialog.
 */
class LowMemoryClickListener implements View.OnClickListener {

    private final TestStatusActivity activity;
    private final Dialog dialog;

    LowMemoryClickListener(TestStatusActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
