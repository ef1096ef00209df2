/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability. There is
 * no Play services host here; the stand-in in stubs/ serves every API itself, so services are
 * always reported present.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Null for SUCCESS, as there is nothing for the user to resolve; otherwise a dialog naming
     * the error.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS: return "SUCCESS";
            case 1: return "SERVICE_MISSING";
            case 2: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3: return "SERVICE_DISABLED";
            case 9: return "SERVICE_INVALID";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
