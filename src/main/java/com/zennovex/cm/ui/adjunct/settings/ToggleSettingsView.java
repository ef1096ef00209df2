package com.zennovex.cm.ui.adjunct.settings;

import com.zennovex.cm.ui.adjunct.TransitionDelegate;

/**
 * Interface to define the BDE and RFN service toggle contract.
 */
public interface ToggleSettingsView extends TransitionDelegate
{
    /**
     * Sets the BDE state.
     * @param status ON/OFF state.
     */
    public void setBdeEnabled(boolean status);

    /**
     * Sets the RFN state.
     * @param status ON/OFF state.
     */
    public void setRfnEnabled(boolean status);

    /**
     * Marks the view visible.
     */
    public void markVisible();

    /**
     * Marks the view hidden.
     */
    public void markHidden();
}
