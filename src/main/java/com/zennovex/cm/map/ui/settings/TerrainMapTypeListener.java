/*
 * Passes check changes of the terrain toggle to MapSettingsFragment.onMapTypeCheckedChanged, which
 * keeps the four map-type toggles exclusive; MapSettingsFragment_ViewBinding installs it and
 * removes it on unbind.
 */
package com.zennovex.cm.map.ui.settings;

import android.widget.CompoundButton;

class TerrainMapTypeListener implements CompoundButton.OnCheckedChangeListener {
    private final MapSettingsFragment_ViewBinding binding;

    private final MapSettingsFragment owner;

    TerrainMapTypeListener(MapSettingsFragment_ViewBinding binding,
                                  MapSettingsFragment owner) {
        this.binding = binding;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.onMapTypeCheckedChanged(button, isChecked);
    }
}
