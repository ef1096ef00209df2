/*
 * Tapping the view asks for both coarse and fine location permissions; the user's answer reaches
 * the activity's permission-result callback under request code 42.
 */
package com.zennovex.cm;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class LocationPermissionClickListener implements View.OnClickListener {

    final CoverageMapMain mainActivity;

    LocationPermissionClickListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(
                mainActivity,
                new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                42
        );
    }

}
