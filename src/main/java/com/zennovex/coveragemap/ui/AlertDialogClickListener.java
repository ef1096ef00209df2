package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the map's alert closes it.
 */
class AlertDialogClickListener implements View.OnClickListener {
    private final CoverageMapActivity activity;
    private final Dialog dialog;

    AlertDialogClickListener(CoverageMapActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
