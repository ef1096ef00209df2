package com.zennovex.cm.app.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennovex.application.RootApplication;
import com.zennovex.cm.app.notifications.NotificationDefinitions.NotificationDefinition;

import unnamed.AppModeSwitcher;

/**
 * The NotificationState posts notifications to the user's notification bar
 * and keeps their state in the shared preferences.
 */
public class NotificationState {

	private static final Object LOCK = new Object();

	private static volatile NotificationState instance = null;
	
    private boolean currentlyShowing;
    private boolean userDismissed;
    private Context context;
    private SharedPreferences preferences;

    /** Whatever notification is showing.  It is set to -1
     *  when there are no outstanding notifications */
    private int lastShown;

    /**
     * Private constructor for the Singleton
     */
    private NotificationState(Context context) {
        if (context == null) {
            context = RootApplication.getInstance().getApplicationContext();
        }
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // get our values from saved preferences
        loadState();
    }

    /**
     * Load the state of the notification manager
     * from permanent storage.
     */
    private void loadState() {
        currentlyShowing = preferences.getBoolean("currently_showing", false);
        userDismissed = preferences.getBoolean("user_dismissed", false);
        lastShown = preferences.getInt("last_shown", -1);
    }

    /**
     * Post a one shot notification
     *
     * @param definition
     *            - the definition of the notification, or null to clear it
     * @param force
     *            - whether the notification is to be shown
     */
    private synchronized void postOneShot(NotificationDefinition definition, boolean force) {
        logEvent("postOneShotNotification", definition);
        if (definition != null && force) {
            saveLastShown(definition.getId());
            saveCurrentlyShowing(true);
        } else {
            saveLastShown(-1);
            saveCurrentlyShowing(false);
        }
        saveUserDismissed(false); // always reset user dismissed
        // present the notification
        NotificationDisplay display = new NotificationDisplay(
                this.context,
                NotificationDisplay.NotificationMode.ONESHOT, null);
        display.showDefinition(definition, force);
    }

    private void saveLastShown(int id) {
        lastShown = id;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("last_shown", lastShown);
        editor.commit();
    }

    private void handleCancelReason(int reasonId) {
        // if the reason is the notification last shown, mark it
        // as dismissed, otherwise reload the saved state
        if (reasonId != -1 && reasonId == lastShown) {
            saveCurrentlyShowing(false);
            saveUserDismissed(true);
        } else {
            loadState();
        }
    }

    /**
     * Get the instance of the Notification state
     *
     * @param context
     *            - the context to use for the state
     * @return - the singleton Notification State
     */
    public static NotificationState getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new NotificationState(context);
            }
            return instance;
        }
    }
    
    /**
     * Shows the ongoing notification with the size and number of the packages being uploaded.
     */
    public void showOngoing(long packageSizeInBytes, int numSent ) {
    	NotificationDisplay display = new NotificationDisplay(this.context, NotificationDisplay.NotificationMode.ONGOING, null);
    	display.showUpload(packageSizeInBytes, numSent);
    }

    /**
     * Check whether we should post a notification
     *
     * @param definition
     *            - the requirements definition for the notification
     * @return - true if we can post, false if we cannot
     */
    private boolean isApprovedToPost(NotificationDefinition definition) {
        logEvent("approvedToPost", definition);
        if (!NotificationDefinition.isEligible(definition, lastShown)) {
            if (currentlyShowing) {
                return false;
            }
        }
        // make sure the user didn't dismiss this one
        return !((lastShown == definition.getId()) && userDismissed);
    }

    /**
     * Set whether the user has dismissed the notification
     *
     * @param value
     *            - the value (true or false)
     */
    private void saveUserDismissed(boolean value) {
        userDismissed = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_dismissed", userDismissed);
        editor.commit();
    }

    /**
     * Set whether the notification is currently showing
     *
     * @param value
     *            - whether the notification is currently showing (true or false)
     */
    private void saveCurrentlyShowing(boolean value) {
        currentlyShowing = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("currently_showing", currentlyShowing);
        editor.commit();
    }

    /**
     * Called when the pause status changes. Clears the notification
     * if the last one shown was a pause notification (512 or 768).
     * 
     * @param status the pause status
     */
    public void onPauseStatus(int status) {
    	if (lastShown == 512) {
    		postOneShot(null, false);
    	} else if (lastShown == 768) {
    		postOneShot(null, false);
    	}
    }

    /**
     * Posts the notification if it is approved, or clears it
     * if it is the one last shown.
     *
     * @param definition
     * @param force
     */
    public void postNotification(NotificationDefinition definition, boolean force) { //NOPMD
        if ((isApprovedToPost(definition) && force) || (!force && definition.getId() == lastShown)){
            postOneShot(definition, force);
        }
    }

    private void logEvent(String event, NotificationDefinition definition) {
    	// no-op
    }
    
    /**
     * Called when the background status of the agent changes; no action is taken.
     */
    public void onBackgroundStatus(int status) {
    }

    /**
     * This method is called when a notification has been canceled.
     *
     * @param reasonId - the notification that was canceled.
     */
    public void onCanceled(int reasonId) {
        handleCancelReason(reasonId);
    }

    /**
     * This method is called when a notification was triggered.
     * Updates the state and launches the requested target if the client is not in the foreground.
     */
    public void onTriggered(Intent intent) {
        if (intent == null) {
            return;
        }
        handleCancelReason(intent.getIntExtra("reason_id", -1));
        if (intent.getBooleanExtra("do_launch", false)) {
            // check for launch target
            if (intent.hasExtra("launch_target")) {
                // attempt to launch at this point
                String target = intent.getStringExtra("launch_target");
                if (target != null) {
                    Class<?> launchTarget;
                    // turn the string argument into a class, falling back to the default target
                    try {
                        launchTarget = Class.forName(target);
                    } catch (ClassNotFoundException e) {
                        launchTarget = NotificationDefinitions.DEFAULT_TARGET;
                    }
                    // if we aren't in foreground, let's launch, otherwise let's not
                    if (!AppModeSwitcher.isInForeground()) {
                        // Launch now
                        Intent i = new Intent(context, launchTarget);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("com.rootwireless.intent.extra.RESTORE_BACK", true);
                        context.startActivity(i);
                    }
                }
            }
        }
    }
    
}
