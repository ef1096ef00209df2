package com.zennovex.coveragemap;

import android.view.View;

/**
 * A tap on an announcement with no action of its own is only logged; the slider hides it.
 */
class DefaultAnnouncementListener implements View.OnClickListener
{
    private final HomeActivity activity;

    DefaultAnnouncementListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.logEventWithValue("Announce", "Dismissed");
    }
}
