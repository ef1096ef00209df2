package com.zennovex.coveragemap;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zennovex.coveragemap.ui.TestSettingsActivity;

/**
 * An announcement's action: open the test screen.
 */
class TestAnnouncementListener implements View.OnClickListener
{
    private final HomeActivity activity;
    private final Context context;

    TestAnnouncementListener(HomeActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        activity.logEventWithValue("Announce", "Test");
        activity.startActivity(new Intent(context, TestSettingsActivity.class));
    }
}
