package com.zennovex.coveragemap.ui;

import android.widget.TimePicker;

/**
 * Marks the duration as changed once the user moves the picker.
 */
class TimeChangeListener implements TimePicker.OnTimeChangedListener {

    private final TestSettingsActivity activity;

    TimeChangeListener(TestSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        activity.durationChanged = true;
    }
}
