package com.zennovex.cm.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The size and density of the device's screen.
 */
public class ScreenInfo {
    private static final ScreenInfo INSTANCE = new ScreenInfo();

    public static ScreenInfo getInstance() {
        return INSTANCE;
    }

    /**
     * { width, height } in pixels, in the current orientation.
     */
    public int[] getSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    @Override
    public String toString() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return "ScreenInfo [" + metrics.widthPixels + "x" + metrics.heightPixels + " px, density "
                + metrics.density + ", " + metrics.densityDpi + " dpi]";
    }
}
