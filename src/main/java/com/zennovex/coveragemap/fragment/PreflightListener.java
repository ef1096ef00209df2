package com.zennovex.coveragemap.fragment;

/**
 * A test screen that shows the pre-flight information and hears the GPS dialog's answer.
 */
public interface PreflightListener {
    void showPreflightDialog();

    /**
     * @param enable true to open the location settings, false to test without GPS
     */
    void onGpsDialogResult(boolean enable);
}
