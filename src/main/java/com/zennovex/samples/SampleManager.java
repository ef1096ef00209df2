package com.zennovex.samples;

import android.content.Context;

import com.zennovex.cm.data.ndp.samples.SamplePackager;

import unnamed.ByteFormatter;

/**
 * The older screens' access to the packaged samples waiting for upload, over SamplePackager.
 */
public class SampleManager
{
    private static SampleManager instance;

    private final SamplePackager packager;

    private SampleManager(Context context)
    {
        packager = SamplePackager.getInstance(context);
    }

    /**
     * A null context uses the application's.
     */
    public static synchronized SampleManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new SampleManager(context);
        }
        return instance;
    }

    /**
     * Watches for new samples, so that they are packaged when due.
     */
    public void refresh()
    {
        packager.startSampleObserver();
    }

    public SamplePackager.PendingPackagesInfo getStats()
    {
        return packager.getPendingPackagesInfo(false);
    }

    public int getPackageCount()
    {
        return getStats().getReadyPackageCount();
    }

    /**
     * The size of the packages waiting, or null when none waits.
     */
    public String getPendingSummary()
    {
        SamplePackager.PendingPackagesInfo info = getStats();
        return info.getReadyPackageCount() > 0 ? ByteFormatter.format(info.getPackagedBytes()) : null;
    }

    public boolean createPackages(boolean force, boolean notifyUploader)
    {
        return packager.packageSamples(force, notifyUploader);
    }
}
