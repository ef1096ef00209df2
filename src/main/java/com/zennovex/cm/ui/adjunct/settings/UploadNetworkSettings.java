package com.zennovex.cm.ui.adjunct.settings;

import com.zennovex.transmit.TransmitSettings;

/**
 * Interface to define the upload network preference.
 */
public interface UploadNetworkSettings
{
    /**
     * Sets the current transmit network type.
     */
    void onUploadNetworkChanged(TransmitSettings.NetworkType networkType);

    /**
     * Provides the upload network setting.
     *
     * @return the selected upload network type.
     */
    TransmitSettings.NetworkType getUploadNetwork();
}
