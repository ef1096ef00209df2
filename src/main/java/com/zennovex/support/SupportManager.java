package com.zennovex.support;

import android.content.Context;

/**
 * Holds the application context for the support screens while the app is open.
 */
public final class SupportManager {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void release() {
        context = null;
    }
}
