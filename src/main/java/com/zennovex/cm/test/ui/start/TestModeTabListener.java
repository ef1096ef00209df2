/*
 * Maps tab selection to a test mode: a tab whose text equals the continuous-mode label selects
 * continuous mode, and any other tab selects single mode.
 */
package com.zennovex.cm.test.ui.start;

import android.support.design.widget.TabLayout;

final class TestModeTabListener implements TabLayout.OnTabSelectedListener {

    final TestStartView view;
    final String continuousModeLabel;

    TestModeTabListener(final TestStartView view, final String continuousModeLabel) {
        this.view = view;
        this.continuousModeLabel = continuousModeLabel;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // String.equals is true only for a String with the same characters, so null or another
        // CharSequence type selects single mode.
        if (continuousModeLabel.equals(tab.getText())) {
            view.presenter.selectContinuousMode();
        } else {
            view.presenter.selectSingleMode();
        }
    }

    /**
     * Reselecting or leaving a tab changes nothing.
     */
    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }
}
