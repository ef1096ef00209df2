package com.zennovex.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The map settings' layer choice (signal, data speed or technology); its summary shows the
 * chosen layer's name.
 */
public class MetricListPreference extends ListPreference {

    public MetricListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize() {
        setSummary(getEntry());
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        boolean accepted = super.callChangeListener(newValue);
        if (accepted) {
            int index = findIndexOfValue(newValue.toString());
            setSummary(index >= 0 ? getEntries()[index] : null);
        }
        return accepted;
    }
}
