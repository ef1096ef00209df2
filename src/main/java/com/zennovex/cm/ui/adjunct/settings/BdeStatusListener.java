package com.zennovex.cm.ui.adjunct.settings;

/**
 * Listener for displaying BDE service status.
 */
public interface BdeStatusListener
{
    /**
     * Displays the current BDE service status.
     *
     * @param serviceStatus on/off status text.
     */
    public void setBdeServiceStatus(String serviceStatus);
}
