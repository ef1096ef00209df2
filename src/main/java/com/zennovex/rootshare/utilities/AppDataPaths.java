package com.zennovex.rootshare.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Process-wide singleton for file locations under the app's private data directory.
 */
public class AppDataPaths {
    private static AppDataPaths instance = null;
    private String packageName;
    @SuppressWarnings("unused")
    private int versionCode = -1;

    private AppDataPaths(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
            try {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // don't care
            }
        } else {
            packageName = "com.zennovex";
        }
    }

    /**
     * The first call with a non-null Context creates the instance. Until then this returns null,
     * and later contexts are ignored.
     */
    public static AppDataPaths getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new AppDataPaths(context);
        }
        return instance;
    }

    private static final byte[] debugFileNameBytes = new byte[] { 0x72, 0x6F, 0x6F, 0x74, 0x5F, 0x64, 0x65, 0x62, 0x75, 0x67, 0x5F, 0x25, 0x64, 0x2E, 0x66,
            0x69, 0x6C, 0x65 };

    public long getDatabaseSize(String database) {
        String path = getDataPath() + "/databases/" + database;

        return getFileSize(path, null);
    }

    /**
     * Length in bytes, or -1 when the file does not exist, so an empty file and a missing one
     * differ.
     */
    public static long getFileSize(String filename, File base) {
        File f = new File(base, filename);
        if (f.exists()) {
            return f.length();
        }
        return -1;
    }

    /**
     * For example "/data/data/" followed by the package name.
     */
    public String getDataPath() {
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName;
    }
}
