package com.zennovex.coveragemap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zennovex.clientmetrics.app.config.ConfigSource;

/**
 * An announcement's action: open the page where the client's update is found.
 */
class UpdateAnnouncementListener implements View.OnClickListener
{
    private final HomeActivity activity;

    UpdateAnnouncementListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.logEventWithValue("Announce", "Update");
        try
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigSource.getInstance().getClientUpdateUrl())));
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
