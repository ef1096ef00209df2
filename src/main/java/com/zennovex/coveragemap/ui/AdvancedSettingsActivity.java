package com.zennovex.coveragemap.ui;

import com.zennovex.R;
import com.zennovex.activity.RootPreferenceActivity;

/**
 * The hidden advanced settings, opened from the home screen's logo.
 */
public class AdvancedSettingsActivity extends RootPreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	public void setupPreferences() {
		addPreferencesFromResource(R.xml.advanced_settings);
	}
}
