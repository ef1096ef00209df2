package com.zennovex.coveragemap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.zennovex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hidden advanced settings switch collection on every screen, which the older screens' base
 * reads when each screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void collectOnEveryScreenIsStored() {
        AdvancedSettingsActivity activity = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
        CheckBoxPreference collect = (CheckBoxPreference) activity.findPreference("collect_on_all_activities");
        assertEquals(activity.getString(R.string.advanced_collect_title), collect.getTitle().toString());

        collect.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("collect_on_all_activities", false));
    }
}
