package com.zennovex.coveragemap.ui;

import android.app.Activity;
import android.app.Dialog;

import com.zennovex.coveragemap.view.OnTouchOutsideListener;

/**
 * A touch outside the legend closes it.
 */
class LegendTouchOutsideListener implements OnTouchOutsideListener {
    private final Activity activity;
    private final Dialog dialog;

    LegendTouchOutsideListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onTouchOutside() {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
