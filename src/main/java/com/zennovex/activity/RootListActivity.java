package com.zennovex.activity;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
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
 * List-based counterpart of RootActivity with the same stats, sample refresh, analytics and data
 * collection lifecycle. It has no readArguments, applyScreenSize or shouldFlushOnStop hooks, and
 * it always flushes events on stop.
 */
public abstract class RootListActivity
    extends ListActivity
    implements
        ServiceConnection,
        View.OnClickListener,
        EventTracker
{
    protected DataCollector dataCollector;
    protected EventLogger eventLogger;

    private StatsHelper statsHelper;

    private boolean collectOnAllActivities;

    /**
     * Called when the activity is first created.
     *
     * @param aSavedInstanceState saved from a previous instance of the activity
     */
    @Override
    protected void onCreate(final Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        // The screen size and the extras are read but not used here
        DisplayMetricsHelper.forDisplay(getWindowManager().getDefaultDisplay()).getScreenSize();
        getIntent().getExtras();

        // Started before eventLogger is assigned, so any logEvent call before onCreate ends throws
        // NullPointerException.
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

        // The flag is kept so that onStop stops only what this onStart started. The collector is
        // created once and restarted on later starts.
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
        // Stops whether or not the preference was set, covering a collector left running.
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
                // Consumes Up navigation after stopping the stats helper.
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
        // Evaluated before super.onBackPressed() finishes the activity. getCallingActivity() is
        // non-null only when this activity was started for a result.
        boolean isDisplayTransitions = getCallingActivity() != null && getCallingActivity().getClassName().contains(callingActivityFilter);
        super.onBackPressed();

        if(isDisplayTransitions) {
            overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Request code 0 makes every launch a for-result launch, so the launched activity can see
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
        eventLogger.logEvent(anEventName);
    }

}
