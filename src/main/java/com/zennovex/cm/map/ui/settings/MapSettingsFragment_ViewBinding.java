/*
 * Butterknife binding for MapSettingsFragment. It fills the two pager fields and four toggle
 * fields from the inflated layout. It also wires one check-change listener per toggle and a click
 * listener on the apply button. Each listener forwards to the fragment, and the raw button views
 * are kept so that unbind can detach those listeners.
 */
package com.zennovex.cm.map.ui.settings;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class MapSettingsFragment_ViewBinding implements Unbinder {
  private MapSettingsFragment target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View standardButtonView;
  private View satelliteButtonView;
  private View hybridButtonView;
  private View terrainButtonView;
  private View applyButtonView;

  public MapSettingsFragment_ViewBinding(MapSettingsFragment target, View source) {
    this.target = target;

    target.mLayerPager = Utils.findRequiredViewAsType(source, R.id.filter_layer_selection_pager, "field 'mLayerPager'", ViewPager.class);
    target.mNetworkPager = Utils.findRequiredViewAsType(source, R.id.filter_network_selection_pager, "field 'mNetworkPager'", ViewPager.class);
    View view;
    // findRequiredView throws if the id is missing, and castView then throws if the view is not a
    // ToggleButton; the description text names the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.filter_map_type_standard, "field 'mMapStandard' and method 'onMapTypeCheckedChanged'");
    target.mMapStandard = Utils.castView(view, R.id.filter_map_type_standard, "field 'mMapStandard'", ToggleButton.class);
    standardButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new StandardMapTypeListener(this, target));
    view = Utils.findRequiredView(source, R.id.filter_map_type_satellite, "field 'mMapSatellite' and method 'onMapTypeCheckedChanged'");
    target.mMapSatellite = Utils.castView(view, R.id.filter_map_type_satellite, "field 'mMapSatellite'", ToggleButton.class);
    satelliteButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new SatelliteMapTypeListener(this, target));
    view = Utils.findRequiredView(source, R.id.filter_map_type_hybrid, "field 'mMapHybrid' and method 'onMapTypeCheckedChanged'");
    target.mMapHybrid = Utils.castView(view, R.id.filter_map_type_hybrid, "field 'mMapHybrid'", ToggleButton.class);
    hybridButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new HybridMapTypeListener(this, target));
    view = Utils.findRequiredView(source, R.id.filter_map_type_terrain, "field 'mMapTerrain' and method 'onMapTypeCheckedChanged'");
    target.mMapTerrain = Utils.castView(view, R.id.filter_map_type_terrain, "field 'mMapTerrain'", ToggleButton.class);
    terrainButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new TerrainMapTypeListener(this, target));
    // The apply button gets no field; only its click is bound, through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.button_apply_filter, "method 'onApply'");
    applyButtonView = view;
    view.setOnClickListener(new ApplyClickListener(this, target));
  }

  @Override
  public void unbind() {
    MapSettingsFragment target = this.target;
    // A second unbind throws, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first. Removing the listeners afterwards drops each view's reference to
    // the fragment, which every listener holds as owner.
    target.mLayerPager = null;
    target.mNetworkPager = null;
    target.mMapStandard = null;
    target.mMapSatellite = null;
    target.mMapHybrid = null;
    target.mMapTerrain = null;

    ((CompoundButton) standardButtonView).setOnCheckedChangeListener(null);
    standardButtonView = null;
    ((CompoundButton) satelliteButtonView).setOnCheckedChangeListener(null);
    satelliteButtonView = null;
    ((CompoundButton) hybridButtonView).setOnCheckedChangeListener(null);
    hybridButtonView = null;
    ((CompoundButton) terrainButtonView).setOnCheckedChangeListener(null);
    terrainButtonView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
