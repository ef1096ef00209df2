package com.zennovex.coveragemap;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennovex.coveragemap.ui.SettingsActivity;

/**
 * An announcement's action: open the settings, where background collection is switched on.
 */
class SettingsAnnouncementListener implements View.OnClickListener
{
    private final HomeActivity activity;
    private final Context context;

    SettingsAnnouncementListener(HomeActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        activity.logEventWithValue("Announce", "Settings");
        activity.startActivity(new Intent(context, SettingsActivity.class));
    }
}
