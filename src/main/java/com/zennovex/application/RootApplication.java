/*
 * Application subclass that sets up client configuration when the app starts and answers app-wide
 * logging and debug questions from storage and settings singletons. The static accessors reach the
 * running instance through the parent class's getInstanceOf, so they work only once that instance
 * exists. onCreate contacts AppServices only when it reports itself not enabled.
 */
package com.zennovex.application;

import android.content.Context;

import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigLoader;
import com.zennovex.clientmetrics.app.config.ConfigSource;

import unnamed.AppServices;
import unnamed.AppUpgradeHelper;
import unnamed.SampleScheduler;
import unnamed.SettingsStore;
import unnamed.StorageHelper;

public class RootApplication extends com.zennovex.rootshare.application.RootApplication {
    private boolean initialized;

    public static RootApplication getInstance() {
        return getInstanceOf(RootApplication.class);
    }

  public static boolean isLoggingEnabled() {
        // True while StorageHelper reports a debug file for the application context;
        // CoverageMapMain uses this to decide whether to log screen info.
        return StorageHelper.getInstance(getInstance().getApplicationContext()).hasDebugFile();
    }

    public void setInitialized(boolean flag, String msg) {
        initialized = flag;
    }

    @Override
    protected void onAppStarted() {
        super.onAppStarted();
        // Configuration is initialised from ConfigSource first, and only then is the update
        // request built from the app-update check and handed to ConfigLoader.
        ClientConfig.init(ConfigSource.getInstance());
        ConfigLoader.requestUpdate(AppUpgradeHelper.checkAppUpdate());
    }

    public static boolean isLoggingEnabled2() {
        // Because of the nested ifs, sampleIfDue is called only when caching is disabled, so the
        // sampler's due state is left alone otherwise; the result is true only when both checks
        // pass.
        if (SettingsStore.INSTANCE.isCachingDisabled()) {
            if (SampleScheduler.INSTANCE.sampleIfDue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getServices runs only when AppServices reports it is not yet enabled for this context.
        if (AppServices.isEnabled((Context) this)) return;
        AppServices.getServices(this);
    }

    @Override
    public boolean isDebuggable() {
        // Debuggable status follows the caching-disabled setting rather than the build.
        return SettingsStore.INSTANCE.isCachingDisabled();
    }

}
