package com.zennovex.cm.ui.adjunct.settings;

import unnamed.ResultCallback;

/**
 * Contract for the upload settings presenter.
 */
public interface UploadSettingsContract
        extends ResultCallback<SettingsView>, SettingsContract, SettingsSubContract, UploadNetworkSettings
{
}
