package com.zennovex.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * The map settings' carrier choice: a list preference whose entries are the carriers with data in
 * the area shown. The stored value is the carrier's name; its summary shows the choice.
 */
public class CarrierListPreference extends ListPreference {
    private CarrierEntry[] carrierEntries = new CarrierEntry[0];

    public CarrierListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize() {
        setSummary(getValue());
    }

    public void clearEntries() {
        carrierEntries = new CarrierEntry[0];
        setEntries(new CharSequence[0]);
        setEntryValues(new CharSequence[0]);
    }

    public void setEntries(CarrierEntry[] entries) {
        carrierEntries = entries;
        setEntries((CharSequence[]) names(entries));
    }

    public void setValues(String[] values) {
        setEntryValues(values);
    }

    /** Sorts the entries by name; each entry's value is its name, so the values follow. */
    public void sortEntries() {
        CarrierEntry[] sorted = carrierEntries.clone();
        Arrays.sort(sorted);
        setEntries(sorted);
        setEntryValues(names(sorted));
    }

    public void applyValue(String value) {
        setValue(value);
        setSummary(value);
    }

    @Override
    protected boolean callChangeListener(Object newValue) {
        boolean accepted = super.callChangeListener(newValue);
        if (accepted) {
            setSummary(newValue.toString());
        }
        return accepted;
    }

    private static String[] names(CarrierEntry[] entries) {
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].getName();
        }
        return names;
    }
}
