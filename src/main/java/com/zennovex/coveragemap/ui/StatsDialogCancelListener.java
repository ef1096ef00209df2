package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;

/**
 * The failed area stats dialog closed with back or a touch outside: the stats screen closes too.
 */
class StatsDialogCancelListener implements DialogInterface.OnCancelListener {
    private final MapStatsFragmentActivity activity;

    StatsDialogCancelListener(MapStatsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
