package com.zennovex.widget;

/**
 * One installed app a problem report can name: its package (the app id), its version name (what
 * the report stores as the app's version) and the label shown to the user.
 */
public class AppInfo {
    private final String appId;
    private final String appName;
    private final String label;

    public AppInfo(String appId, String appName, String label) {
        this.appId = appId;
        this.appName = appName;
        this.label = label;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getLabel() {
        return label;
    }
}
