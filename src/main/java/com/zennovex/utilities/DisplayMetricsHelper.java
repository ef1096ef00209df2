package com.zennovex.utilities;

import android.util.DisplayMetrics;
import android.view.Display;

/**
 * The metrics of a display and the size class of its screen.
 */
public class DisplayMetricsHelper
{
    private static DisplayMetricsHelper instance;

    private final DisplayMetrics metrics = new DisplayMetrics();

    private DisplayMetricsHelper(Display display)
    {
        display.getMetrics(metrics);
    }

    /**
     * Keeps the metrics of the given display for the app.
     */
    public static void init(Display display)
    {
        instance = new DisplayMetricsHelper(display);
    }

    public static DisplayMetricsHelper forDisplay(Display display)
    {
        return new DisplayMetricsHelper(display);
    }

    /**
     * The size class of the screen from its smallest width: 1 small (below 320 dp), 2 medium
     * (below 360 dp), 3 normal (below 600 dp), 4 large (below 720 dp), 5 extra large.
     */
    public int getScreenSize()
    {
        float smallestWidthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        if (smallestWidthDp < 320) {
            return 1;
        } else if (smallestWidthDp < 360) {
            return 2;
        } else if (smallestWidthDp < 600) {
            return 3;
        } else if (smallestWidthDp < 720) {
            return 4;
        }
        return 5;
    }
}
