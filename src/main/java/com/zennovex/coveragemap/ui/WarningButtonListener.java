package com.zennovex.coveragemap.ui;

import android.app.Dialog;
import android.view.View;

/**
 * OK on the deprecated signal mode dialog leaves that mode and closes the dialog.
 */
class WarningButtonListener implements View.OnClickListener {

    private final TestSettingsActivity activity;
    private final Dialog dialog;

    WarningButtonListener(TestSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.prefs.edit().putBoolean("test_setting_mode", false).commit();
        dialog.dismiss();
    }
}
