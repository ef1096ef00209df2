/*
 * Shows map settings: a layer pager, a network pager, four map-type toggles that act as one
 * exclusive choice, and an apply button. MapSettingsPresenter drives the screen through
 * LegendMapView callbacks. setLegendListener picks the layer page; onStart2, onStop2, showLoading
 * and hideLoading each check one toggle; showSelection fills the network pager; and onResult
 * reports errors. onCreateView attaches the presenter before asking it for saved values, and
 * onDestroyView releases it. onApply reads both pagers and the toggles back and saves them through
 * the presenter.
 */
package com.zennovex.cm.map.ui.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.map.ui.legend.MapLegendView;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

import java.util.List;

import unnamed.HexSelectionStore;
import unnamed.IntStringPair;
import unnamed.LayerPagerAdapter;
import unnamed.LegendMapView;
import unnamed.NetworkFilterPagerAdapter;

public class MapSettingsFragment extends BaseLayoutFragment implements LegendMapView {
    @BindView(R.id.filter_layer_selection_pager)
    ViewPager mLayerPager;

    @BindView(R.id.filter_network_selection_pager)
    ViewPager mNetworkPager;

    @BindView(R.id.filter_map_type_standard)
    ToggleButton mMapStandard;

    @BindView(R.id.filter_map_type_satellite)
    ToggleButton mMapSatellite;

    @BindView(R.id.filter_map_type_hybrid)
    ToggleButton mMapHybrid;

    @BindView(R.id.filter_map_type_terrain)
    ToggleButton mMapTerrain;

    protected NetworkFilterPagerAdapter networkPagerAdapter;
    protected LayerPagerAdapter layerPagerAdapter;
    protected HexSelectionStore settingsStore;
    protected MapSettingsPresenter presenter;

    public MapSettingsFragment() {
        super(R.layout.cm_map_settings_view);
    }

    public static MapSettingsFragment newInstance() {
        return new MapSettingsFragment();
    }

    @Override
    public void setLegendListener(MapLegendView.LegendStyle legendStyle) {
        // The style's ordinal serves as the page index, so layer pages must follow LegendStyle
        // ordinal order; onApply maps the page back with fromOrdinal.
        mLayerPager.setCurrentItem(legendStyle.ordinal());
    }

    /**
     * Codes match MapSettingsPresenter.updateMapTypePage: 2 satellite, 3 terrain, 4 hybrid, else
     * 1; with no toggle checked, the result falls back to 1.
     */
    protected int getMapTypeIndex() {
        if (mMapSatellite.isChecked()) {
            return 2; // satellite
        } else if (mMapTerrain.isChecked()) {
            return 3; // terrain
        } else if (mMapHybrid.isChecked()) {
            return 4; // hybrid
        }

        // standard
        return 1;
    }

    @Override
    public void onStart2() {
        onMapTypeCheckedChanged(mMapSatellite, true);
    }

    @Override
    public void onStop2() {
        onMapTypeCheckedChanged(mMapStandard, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Apply all selected options
     */
    @OnClick(R.id.button_apply_filter)
    public void onApply() {
        // Example: with the terrain toggle checked, mapType is 3. The presenter stores layer and
        // map type only if they differ from its values, but it saves any non-null network item.
        String layerKey = MapLegendView.LegendStyle.fromOrdinal(mLayerPager.getCurrentItem()).getKey();
        IntStringPair networkItem = networkPagerAdapter.getItem(mNetworkPager.getCurrentItem());
        int mapType = getMapTypeIndex();

        presenter.saveSelection(networkItem, layerKey, mapType);

        // Leaves the screen after saving, through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment keeps settingsStore and presenter across configuration changes,
        // while its views are rebuilt.
        setRetainInstance(true);
        settingsStore = HexSelectionStore.getInstance();
        presenter = new MapSettingsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Attaching comes first because refresh and the two update calls below do nothing while
        // the presenter holds no view.
        presenter.attach(this);

        networkPagerAdapter = new NetworkFilterPagerAdapter(getContext(), null);
        networkPagerAdapter.styleTitleStrip(view);
        mNetworkPager.setAdapter(networkPagerAdapter);
        // Keeps every network page alive, as counted at this moment.
        mNetworkPager.setOffscreenPageLimit(networkPagerAdapter.getCount());

        layerPagerAdapter = new LayerPagerAdapter(getContext());
        layerPagerAdapter.bindRootView(view);
        mLayerPager.setAdapter(layerPagerAdapter);
        mLayerPager.setOffscreenPageLimit(2);

        presenter.refresh();
        presenter.updateLayerPage();
        presenter.updateMapTypePage();
        // Raises the apply button above its siblings so the pagers do not draw over it.
        view.findViewById(R.id.button_apply_filter).bringToFront();
        return view;
    }

    @Override
    public void onDestroyView() {
        // presenter.onStart() unregisters the presenter from MainThreadHolder before the views are
        // torn down.
        presenter.onStart();
        super.onDestroyView();
    }

    @OnCheckedChanged({R.id.filter_map_type_standard, R.id.filter_map_type_satellite,
            R.id.filter_map_type_hybrid, R.id.filter_map_type_terrain})
    public void onMapTypeCheckedChanged(CompoundButton button, boolean isChecked) {

        // Unchecked events are ignored, so the setChecked(false) in uncheckMapType does not
        // recurse, and tapping the checked toggle leaves none checked.
        if (isChecked) {
            // When the presenter checks an unchecked toggle, this fires the listener once more;
            // that nested call does the same styling and unchecking, then this call repeats it.
            button.setChecked(true);
            button.setTextAppearance(getContext(), R.style.TextAppearance_Root_MapType_Checked);

            if (button != mMapStandard) {
                uncheckMapType(mMapStandard);
            }
            if (button != mMapSatellite) {
                uncheckMapType(mMapSatellite);
            }
            if (button != mMapHybrid) {
                uncheckMapType(mMapHybrid);
            }
            if (button != mMapTerrain) {
                uncheckMapType(mMapTerrain);
            }
        }
    }

    @Override
    public void showLoading() {
        onMapTypeCheckedChanged(mMapTerrain, true);
    }

    @Override
    public void hideLoading() {
        onMapTypeCheckedChanged(mMapHybrid, true);
    }

    @Override
    public void showSelection(List<IntStringPair> items, IntStringPair selected) {
        // A null list, as sent by MapSettingsPresenter.loadNetworks before loading, leaves the
        // pager untouched.
        if (items != null) {
            networkPagerAdapter.updateItems(items);
            // If selected is null or absent, index is -1, which ViewPager clamps to the first
            // page.
            int index = items.indexOf(selected);
            mNetworkPager.setCurrentItem(index, true);
            networkPagerAdapter.notifyDataSetChanged();
        }
    }

    protected void uncheckMapType(CompoundButton button) {
        button.setChecked(false);
        button.setTextAppearance(getContext(), R.style.TextAppearance_Root_MapType_Unchecked);
    }

    @Override
    public void onResult(String message) {
        // Once the view is destroyed, getView() returns null and the message is not shown.
        View layout = getView();
        if (layout != null) {
            View.OnClickListener listener = new RetryClickListener(this);
            Snackbar snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_INDEFINITE);
            View snackbarAction = snackbar.getView().findViewById(R.id.snackbar_action);
            ((Button) snackbarAction).setAllCaps(false);
            snackbar.setAction("Retry", listener);
            snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.root_text_sunset));
            View snackView = snackbar.getView();
            if (snackView != null) {
                Drawable bckg = ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top);
                snackView.setBackground(bckg);
            }
            snackbar.show();
        }
    }
}
