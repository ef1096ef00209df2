/*
 * Keeps the test settings screen in step with the TestSettings singleton. onUpdate attaches the
 * view, registers with MainThreadHolder and loads the settings. It then pushes the cycle-count
 * options, the current count and the alarm description to the view, and onStart unregisters again.
 * While registered, the Otto @Subscribe method receives AlarmDialog results, stores the alarm and
 * refreshes the shown text. Row clicks and long presses from the view come back as calls that
 * check hasValue before touching the view.
 */
package com.zennovex.cm.test.ui.settings;

import android.text.Html;

import com.zennovex.R;
import com.zennovex.application.RootApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmDialog;
import unnamed.CycleCountView;
import unnamed.MainThreadHolder;
import unnamed.RecordSource;
import com.squareup.otto.Subscribe;
import unnamed.TestSettings;
import unnamed.ValueHolder2;

/**
 * Settings presenter. It reads and writes the TestSettings singleton and pushes values to the
 * attached view.
 */
public class SettingsPresenter extends ValueHolder2<CycleCountView> implements RecordSource {

    /**
     * Set in onUpdate; alarmOnCompleteChanged and cycleCountChanged dereference it, so onUpdate
     * must run first.
     */
    private TestSettings settings;

    public SettingsPresenter() {
    }

    @Override
    public void onUpdate(final CycleCountView view) {
        super.onUpdate(view);

        // Registering lets alarmOnCompleteChanged receive AlarmDialog results; onStart
        // unregisters, so results arrive only between the two calls.
        MainThreadHolder.getInstance().register(this);

        settings = TestSettings.getInstance();

        // The offered cycle counts are fixed at 2, 3, 5, 8, 13 and 21, passed to the view as
        // strings.
        final List<String> items = new ArrayList<>();
        items.add(String.valueOf(2));
        items.add(String.valueOf(3));
        items.add(String.valueOf(5));
        items.add(String.valueOf(8));
        items.add(String.valueOf(13));
        items.add(String.valueOf(21));

        value.setCycleCountRange(items, settings.getCycleCount());
        // setState also hides the options list in the view.
        value.setState(settings.getCycleCount()); // show current value to user
        value.showMessage(settings.getAlarmDescription());
    }

    /**
     * Otto calls this for each posted AlarmDialog.Result while registered; the alarm is stored
     * even with no view attached, and the text refreshes only if one is.
     */
    @Subscribe
    public void alarmOnCompleteChanged(final AlarmDialog.Result result) {
        settings.setAlarm(result.getAlarm());
        if (hasValue()) {
            value.showMessage(settings.getAlarmDescription());
        }
    }

    public void showAlarmDescription() {
        if (hasValue()) {
            // The string resource is used as a String.format pattern with the alarm description as
            // its argument; Html.fromHtml turns the markup into styled text for the toast.
            final String text = String.format(RootApplication.getInstance().getApplicationContext()
                    .getText(R.string.test_settings_alarm_description).toString(), settings.getAlarmDescription());
            value.setSubtitle(Html.fromHtml(text));
        }
    }

    /**
     * On the settings view, onStart opens the AlarmDialog, whose result later comes back through
     * alarmOnCompleteChanged.
     */
    public void onAlarmSettingClicked() {
        if (hasValue()) {
            value.onStart();
        }
    }

    /**
     * On the settings view, onStop reveals the cycle-count options list and scrolls to the
     * selected entry.
     */
    public void onCycleSettingClicked() {
        if (hasValue()) {
            value.onStop();
        }
    }

    public void showSessionDescription() {
        if (hasValue()) {
            final CharSequence text = RootApplication.getInstance().getApplicationContext()
                    .getText(R.string.test_settings_session_description);
            value.setTitle(text);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MainThreadHolder.getInstance().unregister(this);
    }

    /**
     * Called when the user picks an option. Unlike the other methods it does not check hasValue,
     * so a view must be attached. The count is stored before the view text changes.
     */
    public void cycleCountChanged(final int item) {
        settings.setCycleCount(item);
        value.setState(item); // show state user requested
    }
}
