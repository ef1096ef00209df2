package com.zennovex.coveragemap.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zennovex.R;
import com.zennovex.cm.map.ui.legend.MapLegendView.LegendStyle;
import com.zennovex.coveragemap.view.NetworkListItemView;

import java.util.Iterator;

import unnamed.CarrierTileDownloadTask;
import unnamed.IntStringPair;
import unnamed.ProjectionBoundary;
import unnamed.TileDownloadTask;
import unnamed.TileDownloadTask.TileSet;

/**
 * The older map's area stats: the networks measured in the area shown, one page a layer (signal
 * samples, data samples, best technology). Picking a network makes it the map's; the carriers
 * downloaded go back to the map under "map_stats_json".
 */
public class MapAreaStatsActivity extends MapStatsFragmentActivity {
    private double firstLatitude;
    private double firstLongitude;
    private double secondLatitude;
    private double secondLongitude;
    private int zoomLevel;
    private TileDownloadTask request;
    private TileSet areaStats;

    @Override
    public void readArguments(Bundle extras, Bundle savedState) {
        if (extras != null) {
            firstLatitude = extras.getDouble("latitude1");
            firstLongitude = extras.getDouble("longitude1");
            secondLatitude = extras.getDouble("latitude2");
            secondLongitude = extras.getDouble("longitude2");
            zoomLevel = extras.getInt("zoom");
        }
    }

    @Override
    protected void initViews() {
        statsPager.setAdapter(new LayerPagesAdapter());
    }

    /** Starts the download unless the area's stats are held or already asked for. */
    @Override
    protected boolean shouldRequestStats() {
        if (areaStats != null || request != null) {
            return false;
        }
        // The bounds arrive north-east first, as the map hands them over.
        request = CarrierTileDownloadTask.start(new ProjectionBoundary(new LatLngBounds(
                new LatLng(secondLatitude, secondLongitude), new LatLng(firstLatitude, firstLongitude)), zoomLevel), this);
        return true;
    }

    @Override
    protected void cancelPendingRequest() {
        TileDownloadTask.unregister(request);
        request = null;
    }

    @Override
    protected void processStatsData(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                request = null;
                if (data instanceof TileSet) {
                    areaStats = (TileSet) data;
                    Intent result = new Intent();
                    result.putExtra("map_stats_json", areaStats.toJson2());
                    setResult(RESULT_OK, result);
                    statsPager.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onNetworkSelected(String networkName) {
        IntStringPair carrier = areaStats == null ? null : areaStats.getCellByName(networkName);
        if (carrier != null) {
            logEventWithValue("Network", networkName);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString(getString(R.string.carrier_preference), carrier.getLabel());
            editor.putString(getString(R.string.carrier_id_preference), String.valueOf(carrier.getCode()));
            editor.commit();
            finish();
        }
    }

    /** The value shown for a network on the layer's page. */
    private String valueFor(LegendStyle layer, IntStringPair carrier) {
        if (layer == LegendStyle.TECH) {
            TileSet.SignatureRecord signal = areaStats.getHeaderFor(carrier);
            String tech = signal == null ? null : signal.getBestTech();
            return tech != null ? tech : getString(R.string.hex_popup_no_data);
        }
        int samples;
        if (layer == LegendStyle.SPEED) {
            TileSet.DataRecord data = areaStats.getFooterFor(carrier);
            samples = data == null ? 0 : data.getTotalSamples();
        } else {
            TileSet.SignatureRecord signal = areaStats.getHeaderFor(carrier);
            samples = signal == null ? 0 : signal.getTotalSamples();
        }
        return getResources().getQuantityString(R.plurals.number_of_data_points, samples, samples);
    }

    /** One page a layer, in the legend's order: each lists the area's networks. */
    private class LayerPagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return LegendStyle.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return LegendStyle.fromOrdinal(position).getLabel();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LegendStyle layer = LegendStyle.fromOrdinal(position);
            ScrollView page = new ScrollView(MapAreaStatsActivity.this);
            LinearLayout list = new LinearLayout(MapAreaStatsActivity.this);
            list.setOrientation(LinearLayout.VERTICAL);
            page.addView(list);
            if (areaStats != null) {
                LayoutInflater inflater = LayoutInflater.from(MapAreaStatsActivity.this);
                for (Iterator<IntStringPair> cells = areaStats.cellIterator(); cells.hasNext();) {
                    IntStringPair carrier = cells.next();
                    NetworkListItemView item = (NetworkListItemView) inflater.inflate(R.layout.network_list_item, list, false);
                    item.setNetwork(carrier.getLabel(), valueFor(layer, carrier));
                    item.setOnClickListener(MapAreaStatsActivity.this);
                    list.addView(item);
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
