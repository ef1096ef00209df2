package com.zennovex.coveragemap.ui;

import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * OK on the duration picker takes its hours and minutes as the test duration, when the user
 * changed them.
 */
class DurationDialogListener implements DialogInterface.OnClickListener {

    private final TestSettingsActivity activity;
    private final TimePicker picker;

    DurationDialogListener(TestSettingsActivity activity, TimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && activity.durationChanged) {
            activity.testDuration = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
            activity.updateDurationText();
            activity.logEventWithValue("Duration", Integer.toString(activity.testDuration));
        }
        dialog.dismiss();
    }
}
