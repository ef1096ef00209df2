/*
 * Base activity whose onCreate fixes the setup order subclasses rely on: readExtras gets the
 * intent extras and saved state, setContentLayout builds the view, ButterKnife binds fields, and
 * only then are the title, dual-pane flag, event tracker and orientation lock read. onPostCreate
 * then calls setupToolbar. Screen and event tracking go through the EventLogger made in onCreate,
 * while onStart and onStop pair EasyTracker activity start and stop with registration in
 * MainThreadHolder. A debug panel can be inflated on demand, and when present its gesture detector
 * sees every touch.
 */
package com.zennovex.cm.ui.base.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.base.ScreenTrackable;
import com.zennovex.cm.ui.view.DebugPanelView;
import com.zennovex.data.collection.DataCollectionService;
import com.zennovex.data.collection.EventLogger;

import unnamed.MainThreadHolder;
import unnamed.Navigator;

/**
 * Base activity class that is used by all activities
 */
public abstract class RootCompatActivity extends AppCompatActivity
    implements ScreenTrackable, View.OnClickListener, ServiceConnection  {

    /** Title of current activity */
    protected String activityTitle;

    /** Full or split-pane specifier */
    protected boolean isDualPane;

    /** Tracker instance */
    protected EventLogger tracker;

    /**
     * Non-null only after setupDebugPanel has found the debug pane; dispatchTouchEvent checks it.
     */
    protected GestureDetectorCompat gestureDetector;
    DebugPanelView debugPanel;

    /**
     * Returns false here, so onStop flushes the tracker only in subclasses that override this.
     */
    public boolean isTrackingActive() {
        return false;
    }

    /**
     * Needs debug_view_stub in the layout; without it, or on a second call after the stub has
     * already been replaced, findViewById returns null and the NullPointerException is caught.
     */
    private void setupDebugPanel() {
        try {
            // Inflate debug panel
            ViewStub stub = (ViewStub) findViewById(R.id.debug_view_stub);
            stub.inflate();

            debugPanel = (DebugPanelView) findViewById(R.id.debug_pane);
            if (debugPanel != null) {
                // The panel starts hidden; the gesture detector is created only when the pane
                // exists.
                debugPanel.setVisibility(View.GONE);

                // handle gestures for the debug panel
                gestureDetector = new GestureDetectorCompat(this,
                        new FlingGestureListener(this));
            }
        } catch (NullPointerException npe) {
            // Only print the stack trace when logging is enabled
            if (RootApplication.isLoggingEnabled())
              npe.printStackTrace();
        }
    }

    /**
     * Called when the up navigation icon is selected.
     */
    public void onHomeSelected() {
        // Open home screen
        Navigator.openHome(this);
    }

    /** Instructs tracker to flush */
    public void stopTracking() {
        tracker.flush();
    }

    /**
     * Like the other track methods, this uses tracker, so it may be called only after onCreate
     * created it.
     */
    public void trackCustomEvent(String eventName, String eventValue) {
        tracker.logEventValue(eventName, eventValue);
    }

    public void trackEvent(String eventCategory, String eventLabel) {
        tracker.logEventWithLabel(eventCategory, eventLabel);
    }

    @Override
    public void trackScreen(String screenName) {
        tracker.logEvent(screenName);
    }

    /**
     * Sets up the panel when logging is enabled app-wide or the caller asks; CmContentActivity
     * passes false, so there it depends on logging alone.
     */
    public void enableDebugPanel(boolean requestPanel) {
        // Dynamically show debug panel on demand
        if (RootApplication.isLoggingEnabled() || requestPanel)
            setupDebugPanel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views always get the event first; when a detector exists, its result replaces the one
        // from super.
        boolean result = super.dispatchTouchEvent(ev);
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(ev);
        return result;
    }

    @Override
    public void onClick(View v) {
        // Placeholder stub
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-read because the dual_pane resource can differ per configuration.
        isDualPane = getResources().getBoolean(R.bool.dual_pane);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentLayout so a subclass can pick its layout from the extras; the
        // extras may be null.
        readExtras(getIntent().getExtras(), savedInstanceState);

        // Set content layout
        setContentLayout(0);

        // Bind views
        ButterKnife.bind(this);

        // Read after readExtras, so a title set from extras is what setupToolbar later shows.
        activityTitle = getTitle().toString();

        isDualPane = getResources().getBoolean(R.bool.dual_pane);
        // The logger is tagged with the concrete subclass's simple name.
        tracker = new EventLogger(getApplicationContext(), getClass().getSimpleName());

        // Lock screen orientation if requested
        int orientationLock = getResources().getInteger(R.integer.orientation_lock);
        // On API level 26 the lock is skipped entirely and the orientation stays as declared.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // orientation is left unlocked on Android 8.0
        } else {
            // Values 0, 6, 8 and 11 lock landscape and 1, 7, 9 and 12 lock portrait, both
            // following the user's rotation; for example 7 gives portrait and 3 leaves the
            // orientation unspecified.
            switch (orientationLock) {
                case 0:
                case 6:
                case 8:
                case 11:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    break;

                case 1:
                case 7:
                case 9:
                case 12:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                    break;

                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handle up navigation
            case android.R.id.home:
                // The default opens the home screen; toolbar subclasses handle home before
                // reaching this.
                onHomeSelected();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has bound views, so subclasses can use their toolbar field here.
        setupToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();

        EasyTracker.getInstance(getApplicationContext()).activityStart(this);

        // Registered here and unregistered at the start of onStop, so registration lasts only
        // while the activity is started.
        MainThreadHolder.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        MainThreadHolder.getInstance().unregister(this);

        if (isTrackingActive())
            stopTracking();

        super.onStop();

        // EasyTracker is told of the stop after super.onStop, mirroring the start call made after
        // super.onStart.
        EasyTracker.getInstance(getApplicationContext()).activityStop(this);
    }

    public boolean isDrawerLocked() {
        return false;
    }

    public void onSessionStart() {
        // Placeholder stub
    }

    public void onSessionEnd() {
        // Placeholder stub
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Placeholder stub
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Placeholder stub
    }

    /**
     * Called from onPostCreate; subclasses set up their action bar here.
     */
    public void setupToolbar() {
        // Placeholder stub
    }

    /**
     * Called once from onCreate with 0; subclasses call setContentView here and may ignore the
     * argument.
     */
    public void setContentLayout(int layoutResource) {
        // Placeholder stub
    }

    /**
     * Called first in onCreate with getIntent().getExtras() and the saved state, either of which
     * may be null.
     */
    public void readExtras(Bundle extras, Bundle savedInstanceState) {
        // Placeholder stub
    }

    public DataCollectionService getDataCollectionService() {
        // Placeholder stub
        return null;
    }
}
