package com.zennovex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import com.zennovex.R;
import com.zennovex.data.collection.DataCollector;
import com.zennovex.data.collection.EventLogger;
import com.zennovex.samples.SampleManager;
import com.zennovex.utilities.DisplayMetricsHelper;
import com.zennovex.utilities.StatsHelper;

/**
 * Abstract base class for the app's preference screens.
 */
public abstract class RootPreferenceActivity
    extends PreferenceActivity
    implements
        ServiceConnection,
        View.OnClickListener,
        EventTracker
{
    protected DataCollector dataCollector;
    protected EventLogger eventLogger;

    private StatsHelper statsHelper;

    /**
     * Captured in onStart so that onStop stops collection only when that start began it.
     */
    private boolean collectOnAllActivities;

    /**
     * Called when the activity is first created.
     * 
     * @param aSavedInstanceState saved from a previous instance of the activity
     */
    @Override
    protected void onCreate(final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        // The screen size is read but not applied here
        DisplayMetricsHelper.forDisplay(getWindowManager().getDefaultDisplay()).getScreenSize();

        // Get the extras sent from the parent activity
        final Bundle extras = getIntent().getExtras();
        // readArguments runs before setupPreferences, so overrides of setupPreferences can use
        // values read from the extras or saved state. The extras are null when the intent has
        // none.
        this.readArguments(extras, aSavedInstanceState);

        // Set up the preferences
        setupPreferences();

        // The stats helper and event logger are created after setupPreferences. Logging from
        // readArguments or setupPreferences throws NullPointerException because eventLogger is
        // still null.
        statsHelper = new StatsHelper(this);
        statsHelper.start(this);

        // Construct our event logger
        eventLogger = new EventLogger(getApplicationContext(), getClass().getSimpleName());
    }

    /**
     * Called when this activity is starting.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Special Google Analytics
        com.google.analytics.tracking.android.EasyTracker.getInstance(getApplicationContext()).activityStart(this);

        SampleManager.getInstance(getApplicationContext()).refresh();

        // Check the preference to start the data collection service on every screen
        collectOnAllActivities = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                                  .getBoolean("collect_on_all_activities", false);

        // The collector is created once per instance and restarted on each start while the
        // preference is on.
        if (collectOnAllActivities) {
            if(null == dataCollector) {
                // Create the data collector
                dataCollector = new DataCollector(this, this);
            }

            // Start the data collection service
            dataCollector.start();
        }
    }

    /**
     * Called when this activity is resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when ths activity is pausing.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called before this activity stops.
     */
    @Override
    protected void onStop() {
        // Uses the flag from onStart, not the current preference, so each stop pairs with the
        // start that happened.
        if(collectOnAllActivities) {
            // Stop the data collection
            stopDataCollection();
        }

        // Flush any pending events
        eventLogger.flush();

        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }

    /**
     * Called before this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Stops unconditionally, covering a collector left running.
        stopDataCollection();
        super.onDestroy();
    }


    /**
     * Called when a menu item is selected.
     *
     * @param anItem which was selected
     * @return false to allow the normal menu processing to proceed, true to consume it here
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem anItem) {
        boolean isHandled = false;
        switch (anItem.getItemId()) {
            case android.R.id.home:
                // Up navigation only stops the stats helper and consumes the event.
                stopStatsHelper();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(anItem);
                break;
        }
        return isHandled;
    }

    /**
     * Called when the back button (or the hardware button) is pressed.
     */
    @Override
    public void onBackPressed() {
        // Read before super.onBackPressed() finishes the activity. It is null unless this activity
        // was started for a result.
        boolean isDisplayTransitions = getCallingActivity() != null && getCallingActivity().getClassName().contains(callingActivityFilter);
        super.onBackPressed();

        if(isDisplayTransitions) {
            overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Request code 0 makes each launch a for-result launch, so the launched activity can read
        // its caller.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View aView) {
        if(aView.getId() == R.id.home) {
            logEvent("Home");
            stopStatsHelper();
        }
    }

    /**
     * Reads the given values from the bundles and sets the value of all internal
     * variables that need to be initialized with data from the passed in bundles.
     * This method should be overridden from any activity that needs to read
     * values from the intent or savedInstanceState.
     *
     * @param anIntentExtras containing data sent from the calling activity
     * @param aSavedInstanceState containing data needed to reconstruct a previous instance of this activity
     */
    public void readArguments(Bundle anIntentExtras, Bundle aSavedInstanceState) {
    }

    /**
     * Hook for subclasses to build their preference screens. It runs once in onCreate, after
     * readArguments and before eventLogger exists.
     */
    public void setupPreferences() {
    }

    private void stopStatsHelper() {
        if(statsHelper != null) {
            statsHelper.stop();
        }
    }

    private void stopDataCollection() {
        if(dataCollector != null) {
            dataCollector.stop();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {
    }

    /**
     * Logs the given event.
     *
     * @param anEventName that occurred
     */
    @Override
    public final void logEvent(final String anEventName) {
        // eventLogger exists only after onCreate finishes.
        eventLogger.logEvent(anEventName);
    }

    /**
     * Logs an event and a descriptive value
     *
     * @param anEventName that occurred
     * @param aValue of the event
     */
    public final void logEventWithValue(final String anEventName, final String aValue) {
        eventLogger.logEventValue(anEventName, aValue);
    }

    /**
     * Logs a screen.
     *
     * @param aScreen that you want to log.
     */
    public final void logScreen(final String aScreen) {
        eventLogger.logEvent(aScreen);
    }
}
