package com.zennovex.cm.ui.adjunct.settings;

import com.zennovex.cm.ui.adjunct.TransitionDelegate;

/**
 * Navigation the settings screen asks of its host: the BDE and RFN service screens, the data
 * limit screen and the upload information.
 */
public interface ToggleSettingsView extends TransitionDelegate
{
    /**
     * Opens the BDE service settings.
     * @param status ON/OFF state.
     */
    public void navigateToBdeView(boolean status);

    /**
     * Opens the RFN service settings.
     * @param status ON/OFF state.
     */
    public void navigateToRfnView(boolean status);

    /**
     * Opens the data limit settings.
     */
    public void navigateToLimitView();

    /**
     * Shows the pending upload figures.
     */
    public void presentUploadInfo();
}
