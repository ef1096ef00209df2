package com.zennovex.coveragemap.ui;

import android.content.Intent;
import android.view.View;

import com.zennovex.R;
import com.zennovex.cm.test.ui.view.activity.CmMainTestActivity;

/**
 * Shows one announcement on the map's slider; its action button opens the speed test or the map
 * settings.
 */
class AnnouncementRunnable implements Runnable, View.OnClickListener {
    private final CoverageMapActivity activity;
    private final String key;
    private final int messageId;
    private final AnnouncementAction action;

    AnnouncementRunnable(CoverageMapActivity activity, String key, int messageId, AnnouncementAction action) {
        this.activity = activity;
        this.key = key;
        this.messageId = messageId;
        this.action = action;
    }

    @Override
    public void run() {
        activity.logEventWithValue("Announcement", key);
        String message = activity.getString(messageId);
        switch (action) {
        case TEST:
            activity.announcementSlider.showAnnouncementWithAction(message, R.drawable.rm_ic_menu_speed_test, this);
            break;

        case MAP_SETTINGS:
            activity.announcementSlider.showAnnouncementWithAction(message, R.drawable.rm_ic_menu_map_settings, this);
            break;

        default:
            activity.announcementSlider.showAnnouncement(message);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        activity.announcementSlider.dismissAnnouncement();
        if (action == AnnouncementAction.TEST) {
            activity.startActivity(new Intent(activity, CmMainTestActivity.class));
        } else {
            CoverageMapActivity.showMapSettings(activity);
        }
    }
}
