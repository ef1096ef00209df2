package com.zennovex.cm.ui.adjunct.settings;

/**
 * Listener for displaying RFN service status.
 */
public interface RfnStatusListener
{
    /**
     * Displays the current RFN service status.
     *
     * @param serviceStatus on/off status text.
     */
    public void setRfnServiceStatus(String serviceStatus);
}
