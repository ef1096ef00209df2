package com.zennovex.coveragemap.ui;

import com.zennovex.widget.AppInfo;

/**
 * Told the app chosen in the app picker, or that the picker was cancelled.
 */
public interface AppSelectionListener {
    void onAppSelected(boolean cancelled, AppInfo app);
}
