package com.zennovex.cm.util;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * A tablet's screen is at least 600dp wide on its shorter side.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
