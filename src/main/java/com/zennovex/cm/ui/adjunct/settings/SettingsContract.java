package com.zennovex.cm.ui.adjunct.settings;

/**
 * Marker interface for the settings contracts.
 */
public interface SettingsContract
{
}
