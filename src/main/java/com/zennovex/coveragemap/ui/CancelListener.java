package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;

/**
 * Cancelling the deprecated signal mode dialog leaves that mode, so the dialog is not shown again.
 */
class CancelListener implements DialogInterface.OnCancelListener {

    private final TestSettingsActivity activity;

    CancelListener(TestSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.prefs.edit().putBoolean("test_setting_mode", false).commit();
    }
}
