/*
 * Keeps a static reference to the running application object. The reference is assigned in
 * onCreate just before the onAppStarted hook runs, so a subclass can already use getInstance
 * inside that hook. The debug and location-time flags return false unless a subclass overrides
 * them. The static logging flag always returns false.
 */
package com.zennovex.rootshare.application;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

public abstract class RootApplication extends MultiDexApplication {

    private static RootApplication instance;

    public static <U extends RootApplication> U getInstanceOf(Class<U> clazz) {
        // Gives null instead of throwing when onCreate has not run yet, or when the stored
        // instance is not of the requested subclass.
        return !clazz.isInstance(instance) ? null : clazz.cast(instance);
    }

    public static RootApplication getInstance() { return instance; }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        onAppStarted();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public boolean isDebuggable() {
        return false;
    }

    protected void onAppStarted() {
    }

    public static boolean isLoggingEnabled() {
        return false;
    }

    /**
     * Whether recorded locations drop their fix time (playback); off unless a subclass says so.
     */
    public boolean useCurrentLocationTime() {
        return false;
    }
}
