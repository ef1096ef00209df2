package com.zennovex.cm.ui.adjunct.settings;

import com.zennovex.cm.ui.adjunct.SnackbarSink;

import unnamed.AdjunctView;
import unnamed.BaseView;
import unnamed.MobileDataUsageReceiver;

/**
 * Settings view contract.
 */
public interface SettingsView extends BaseView, MobileDataUsageReceiver,
        UploadStatusView, ServiceSettingsView, AdjunctView, SnackbarSink
{
    /**
     * Displays the upload warning.
     *
     * @param message warning text.
     * @param actionLabel label of the action to send anyway.
     */
    public void showUploadWarning(String message, String actionLabel);

    /**
     * Displays the current upload network preference.
     *
     * @param preference upload method label.
     */
    public void setPreferredUploadNetwork(String preference);

    /**
     * Displays the current upload control label and state based on user actions.
     *
     * @param buttonLabel Current label display based on upload control.
     * @param buttonState Current enabled/disabled state display of control.
     */
    public void setUploadOnDemandControl(String buttonLabel, boolean buttonState);

    /**
     * Reached only through UploadSettingsPresenter.showRfnStatus, which checks first that a view
     * is bound.
     */
    public void showRfnStatus();

    /**
     * Reached only through UploadSettingsPresenter.showAutoStatus, under the same bound-view
     * check.
     */
    public void showAutoStatus();
}
