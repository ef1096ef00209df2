package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The failed area stats dialog: retry (its second button) asks again, the other leaves the stats.
 */
class StatsDialogClickListener implements View.OnClickListener {
    private final MapStatsFragmentActivity activity;
    private final Dialog dialog;

    StatsDialogClickListener(MapStatsFragmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == android.R.id.button2) {
            activity.logEvent("Retry");
            activity.requestMapStats2();
        } else {
            activity.finish();
        }
    }
}
