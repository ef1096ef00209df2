package com.zennovex.cm.ui.adjunct.settings;

import unnamed.BaseView;

/**
 * Interface to define the BDE and RFN service settings contract.
 */
public interface ServiceSettingsView extends BaseView, BdeStatusListener, RfnStatusListener
{
    /**
     * Shows the BDE switch state.
     * @param status BDE enabled state.
     */
    public void setBdeSwitch(boolean status);

    /**
     * Shows the RFN switch state.
     * @param status RFN enabled state.
     */
    public void setRfnSwitch(boolean status);
}
