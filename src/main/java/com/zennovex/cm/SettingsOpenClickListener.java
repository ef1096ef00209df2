package com.zennovex.cm;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class SettingsOpenClickListener implements View.OnClickListener {

    final CoverageMapMain mainActivity;

    SettingsOpenClickListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The system won't ask for location again, so the app's own settings page is opened,
        // where the user can grant it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mainActivity.getPackageName(), null));
        mainActivity.startActivity(intent);
    }

}
