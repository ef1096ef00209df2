package com.zennovex.cm.ui.adjunct.settings;

/**
 * Marker interface for the settings presenter contract.
 */
public interface SettingsSubContract
{
}
