package com.zennovex.coveragemap;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import unnamed.MapConfig;

/**
 * Announces an update on the home screen when the stored settings change to ask for one.
 */
class SettingsObserver extends ContentObserver
{
    private final HomeActivity activity;

    SettingsObserver(HomeActivity activity)
    {
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        MapConfig config = MapConfig.getInstance();
        if (config.isAppNotSupported())
        {
            activity.announce("AppNotSupported", com.zennovex.R.string.announce_app_not_supported, 0L, 3);
        }
        else if (config.isUpdateAvailable())
        {
            activity.announce("UpdateAvailable", com.zennovex.R.string.announce_update_available, 7000L, 3);
        }
    }
}
