package com.zennovex.cm.util;

import android.util.DisplayMetrics;

import com.zennovex.rootshare.application.RootApplication;

/**
 * The screen's size in pixels, as last read by refresh().
 */
public final class ScreenMetrics {

    private static ScreenMetrics instance;

    private int screenWidth;
    private int screenHeight;

    public static synchronized ScreenMetrics getInstance() {
        if (instance == null) {
            instance = new ScreenMetrics();
        }
        return instance;
    }

    /**
     * Reads the current display size, which changes with the orientation.
     */
    public void refresh() {
        DisplayMetrics metrics = RootApplication.getInstance().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public String toString() {
        return "ScreenMetrics: " + screenWidth + "x" + screenHeight;
    }
}
