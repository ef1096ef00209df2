package com.zennovex.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.zennovex.R;
import com.zennovex.data.collection.DataCollectionService;
import com.zennovex.data.collection.DataCollector;
import com.zennovex.data.collection.EventLogger;
import com.zennovex.samples.SampleManager;
import com.zennovex.utilities.DisplayMetricsHelper;
import com.zennovex.utilities.StatsHelper;

/**
 * Abstract base class for the app's activities.
 */
public abstract class RootActivity
    extends FragmentActivity
    implements
        ServiceConnection,
        View.OnClickListener,
        EventTracker
{
    /**
     * The collector is created lazily by startDataCollection and reused on later starts. It stays
     * null until collection is first requested, so every accessor below checks for null.
     */
    protected DataCollector dataCollector;
    protected EventLogger eventLogger;

    private StatsHelper statsHelper;

    /**
     * Captured in onStart so that onStop stops collection only when that start began it, even if
     * the preference changes while the activity is visible.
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

        // Determine the screen size of the device
        final DisplayMetricsHelper displayMetrics = DisplayMetricsHelper.forDisplay(getWindowManager().getDefaultDisplay());
        final int screenSize = displayMetrics.getScreenSize();

        // Get the extras sent from the parent activity
        final Bundle extras = getIntent().getExtras();
        // readArguments runs before applyScreenSize, so overrides of applyScreenSize may use
        // fields read from the extras. The extras are null when the intent carried none.
        this.readArguments(extras, aSavedInstanceState);

        // Apply the screen size.
        applyScreenSize(screenSize);

        // eventLogger is still null here and in the two overrides above. Any logEvent call from
        // them throws NullPointerException.
        initStatsHelper();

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
        collectOnAllActivities = shouldCollectOnAllActivities();

        if (collectOnAllActivities) {
            // Start the data collection service
            startDataCollection();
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
        // Uses the flag captured in onStart rather than rereading the preference, so each stop
        // pairs with the start that happened.
        if(collectOnAllActivities) {
            // Stop the data collection
            stopDataCollection();
        }

        // Flush any pending events
        if(shouldFlushOnStop()) {
            eventLogger.flush();
        }

        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }

    /**
     * Called before this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        // Stops regardless of the preference, because a subclass may have called
        // startDataCollection directly.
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
            // Up navigation stops the stats helper and consumes the event. The activity is not
            // finished by this handler.
            case android.R.id.home:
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
        // Computed before super.onBackPressed() finishes the activity. getCallingActivity() is
        // non-null only if this activity was started for a result. The contract animation applies
        // only when the caller's class name contains callingActivityFilter.
        boolean isDisplayTransitions = getCallingActivity() != null && getCallingActivity().getClassName().contains(callingActivityFilter);
        super.onBackPressed();

        if(isDisplayTransitions) {
            // Must follow the finish so that it replaces the exit animation.
            overridePendingTransition(R.anim.contract_from_xlarge, R.anim.contract_to_center);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch goes through startActivityForResult with request code 0. The started
        // activity therefore sees a non-null getCallingActivity(), which its back-transition check
        // relies on.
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
     * Applies the given screen size to this activity. This method should be overridden from within any activity that requires
     * specific UI based on the given screen size.
     * 
     * @param screenSize from the DisplayMetrics
     */
    public void applyScreenSize(int screenSize) {
    }

    /**
     * Called from onCreate before eventLogger exists, so an override must not log.
     */
    public void initStatsHelper() {
        statsHelper = new StatsHelper(this);
        statsHelper.start(this);
    }

    public void stopStatsHelper() {
        // statsHelper is null only if initStatsHelper has not run or an override did not assign
        // it.
        if(statsHelper != null) {
            statsHelper.stop();
        }
    }

    public boolean shouldCollectOnAllActivities() {
        // Defaults to false when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .getBoolean("collect_on_all_activities", false);
    }

    public final void startDataCollection() {
        // One collector per activity instance. start is called again on every onStart that has
        // collection enabled.
        if(null == dataCollector) {
            // Create the data collector
            dataCollector = new DataCollector(this, this);
        }

        // Start the data collection service
        dataCollector.start();
    }

    public final void stopDataCollection() {
        if(dataCollector != null) {
            dataCollector.stop();
        }
    }

    public final boolean isDataCollecting() {
        // False while no collector has been created.
        return dataCollector != null && dataCollector.isCollecting();
    }

    public final DataCollectionService getDataCollectionService() {
        // Null until a collector exists, so callers must handle null.
        return (dataCollector != null) ? dataCollector.getService() : null;
    }

    /**
     * The activity is passed to the DataCollector constructor. These callbacks do nothing here, so
     * subclasses override them to react to the service.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {}

    @Override
    public void onServiceDisconnected(ComponentName componentName)
    {}

    /**
     * Logs the given event.
     *
     * @param anEventName that occurred
     */
    @Override
    public final void logEvent(final String anEventName) {
        // eventLogger is assigned at the end of onCreate. Every logging method here throws
        // NullPointerException if called earlier.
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
     * Logs an event and an associated number.
     *
     * @param anEventName that occurred
     * @param aLong that we want to log
     */
    public final void logEventWithLong(final String anEventName, final Long aLong) {
        eventLogger.logEventWithLong(anEventName, aLong);
    }

    /**
     * Logs a screen.
     *
     * @param aScreen that you want to log.
     */
    public final void logScreen(final String aScreen) {
        eventLogger.logEvent(aScreen);
    }

    /**
     * Logs a screen with a corresponding value.
     * @param anEventAction that you want to log.
     * @param aValue value of that event.
     */
    public final void logScreenWithValue(final String anEventAction, final String aValue) {
        eventLogger.logEventValue(anEventAction, aValue);
    }

    /**
     * Logs an event with a category, action and value.
     * @param anEventCategory to log.
     * @param anEventAction that you want to log.
     * @param aValue value of that event.
     */
    public final void logEventWithValues(final String anEventCategory, final String anEventAction, final Long aValue) {
        eventLogger.logEventWithValues(anEventCategory, anEventAction, aValue);
    }

    /**
     * Flushes any pending events.
     */
    public final void flushEvents() {
        eventLogger.flush();
    }

    /**
     * Subclasses may override this to keep events from being flushed when the activity stops.
     *
     * @return whether all events should be flushed automatically on onStop()
     */
    public boolean shouldFlushOnStop() {
        return true;
    }

    /**
     * Checks if the GPS of the device is enabled.
     *
     * @return if the GPS is enable.
     */
    protected final boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS off.
        return (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

}
