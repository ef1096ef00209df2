package com.zennovex.utilities;

import android.app.Activity;

/**
 * Keeps the screen an activity shows from its start until the user leaves it for home.
 */
public class StatsHelper
{
    private Activity activity;

    public StatsHelper(Activity activity)
    {
        this.activity = activity;
    }

    public void start(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Leaves the screen, back to the one that opened it.
     */
    public void stop()
    {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }
}
