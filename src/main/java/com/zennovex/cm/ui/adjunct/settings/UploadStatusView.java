package com.zennovex.cm.ui.adjunct.settings;

import unnamed.BaseView;

/**
 * Uploading status display and update contract.
 */
public interface UploadStatusView extends BaseView
{
    /**
     * Displays an upload status line.
     *
     * @param status status display text.
     */
    void showUploadStatus(String status);

    /**
     * Displays the number of data points.
     *
     * @param dataPoints data point count display text.
     */
    void showDataPointCount(String dataPoints);

    /**
     * Displays the uploading status.
     */
    void showUploadingStatus();
}
