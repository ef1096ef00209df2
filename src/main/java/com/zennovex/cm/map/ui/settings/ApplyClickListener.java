/*
 * Forwards apply-button clicks to MapSettingsFragment.onApply; the Butterknife debouncing base
 * drops further clicks until it resets, so a quick double tap applies once.
 */
package com.zennovex.cm.map.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ApplyClickListener extends DebouncingOnClickListener {
    private final MapSettingsFragment_ViewBinding binding;

    private final MapSettingsFragment owner;

    ApplyClickListener(MapSettingsFragment_ViewBinding binding,
                              MapSettingsFragment owner) {
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public void doClick(View view) {
        owner.onApply();
    }
}
